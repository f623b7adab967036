package wisdom.quotes.base.util;

public class CommonUtils {
    /**
     * Set to 1 with the three ids below before a daily screen opens the reader at that verse; the
     * reader clears it.
     */
    public static int isFromDailyVerse = 0;
    public static int dailyBookId;
    public static int dailyChapterId;
    public static int dailyVerseId;
}
