/*
 * Reads the whole daily verse table from the assets into a map keyed by id in the constructor, so
 * every later lookup stays in memory. getLastVerseID reports the highest id seen. getChapterInfo
 * reuses getVerseInfo and copies its book, chapter and verse into the chapter screen's result.
 */
package wisdom.quotes.base.storage;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import wisdom.quotes.base.ac.DailyChapterActivity;
import wisdom.quotes.base.ac.DailyVerseActivity;

/**
 * The bundled table of daily verses, assets/daily/daily_verses.txt: one row a line, tab-separated
 * id, book id, chapter, verse and description, with ids from 0 up without gaps.
 */
public class DailyDbHelper {
    private static final String TABLE = "daily/daily_verses.txt";
    private final Map<Integer, String[]> rows = new HashMap<>();
    /**
     * Stays -1 when the file has no rows, so getLastVerseID then returns "-1".
     */
    private int lastId = -1;

    public DailyDbHelper(Context context) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(TABLE), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // Every line needs all five fields, the first four numeric; a short or malformed
                // line throws while the table loads. Example: the fields 3, 19, 10, 1 and "text",
                // separated by tabs, store row 3 with row[4] "text".
                String[] row = line.split("\t");
                int id = Integer.parseInt(row[0]);
                // A repeated id replaces the earlier row.
                rows.put(id, row);
                // Takes the maximum rather than the last line's id, so the order of the lines in
                // the file does not matter.
                lastId = Math.max(lastId, id);
            }
        } catch (IOException e) {
            throw new RuntimeException("Cannot read " + TABLE, e);
        }
    }

    public String getLastVerseID() {
        return String.valueOf(lastId);
    }

    /**
     * Null when no row has this id.
     */
    public DailyVerseActivity.Result getVerseInfo(int id) {
        String[] row = rows.get(id);
        if (row == null) return null;
        DailyVerseActivity.Result result = new DailyVerseActivity.Result();
        result.bookId = Integer.parseInt(row[1]);
        result.chapter_1 = Integer.parseInt(row[2]);
        result.verse_1 = Integer.parseInt(row[3]);
        result.describe = row[4];
        return result;
    }

    /**
     * The chapter of the daily verse with this id; null when no row has it.
     */
    public DailyChapterActivity.Result getChapterInfo(int id) {
        DailyVerseActivity.Result verse = getVerseInfo(id);
        // A missing id gives null here too, instead of an empty result.
        if (verse == null) return null;
        DailyChapterActivity.Result result = new DailyChapterActivity.Result();
        result.bookId = verse.bookId;
        result.chapter_1 = verse.chapter_1;
        result.verse_1 = verse.verse_1;
        return result;
    }
}
