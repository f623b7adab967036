/*
 * Plain holder that DailyVersePrayerWisdomDatabase.query fills column by column from
 * tbl_daily_wisdom, straight from the cursor.
 */
package wisdom.quotes.base.bean;

/**
 * One row of the daily wisdom and daily verse lists. book_name ends with a space, so that
 * book_name + chapter_id + ":" + verse_id reads "Proverbs 10:1".
 */
public class DailyWisdomBean {
    public int id;
    public int book_id;
    public String book_name;
    public int chapter_id;
    public int verse_id;
    public String describe;
    /** 1 when the user marked the row as a favourite. */
    public int isFav;
}
