/*
 * Copies the bundled SQLite file into place on first open, then reads and updates its one table
 * through SQLiteOpenHelper. openDataBase must run before any query, because onCreate makes no
 * tables. Every list comes from query, which compares one column with one argument and orders by
 * id; the seven-day lists slice that result. Favourites are stored with an update keyed on the id.
 */
package wisdom.quotes.base.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import wisdom.quotes.base.bean.DailyWisdomBean;

/**
 * Wraps the prebuilt SQLite file bundled in the assets as daily_wisdom.db. Its one table holds the
 * wisdom rows (type "wisdom") and the daily verse rows (type "verse") under ids unique across both,
 * so one favourites list serves both screens.
 */
public class DailyVersePrayerWisdomDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "daily_wisdom.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TBL = "tbl_daily_wisdom";
    /**
     * Length of the window that sevenEndingAt cuts.
     */
    private static final int DAYS_LISTED = 7;

    private final Context ctx;

    public DailyVersePrayerWisdomDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        ctx = context;
    }

    /**
     * Copies the bundled database into the databases directory on first use, then opens it.
     */
    public SQLiteDatabase openDataBase() {
        File dbFile = ctx.getDatabasePath(DATABASE_NAME);
        // A file already in place is kept as it is, so favourites written earlier survive later
        // opens.
        if (!dbFile.exists()) {
            // The databases directory may not exist before the first open, and FileOutputStream
            // cannot create it.
            dbFile.getParentFile().mkdirs();
            try (InputStream in = ctx.getAssets().open(DATABASE_NAME); OutputStream out = new FileOutputStream(dbFile)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at the end of the asset.
                for (int length; (length = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, length);
                }
            } catch (IOException e) {
                // A failed copy stops the caller with an unchecked exception rather than opening
                // an empty database.
                throw new RuntimeException("Error creating source database", e);
            }
        }
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The column name in where is spliced into the SQL, so it must be one of the fixed names this
     * class passes; only the value is bound as a parameter. The order of the selected columns
     * matches the cursor indexes 0 to 6 below.
     */
    private ArrayList<DailyWisdomBean> query(String where, String arg) {
        ArrayList<DailyWisdomBean> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("select id, book_id, book_name, chapter_id, verse_id, describe, isfav from "
                + TBL + " where " + where + " = ? order by id", new String[]{arg});
        while (cursor.moveToNext()) {
            DailyWisdomBean bean = new DailyWisdomBean();
            bean.id = cursor.getInt(0);
            bean.book_id = cursor.getInt(1);
            bean.book_name = cursor.getString(2);
            bean.chapter_id = cursor.getInt(3);
            bean.verse_id = cursor.getInt(4);
            bean.describe = cursor.getString(5);
            bean.isFav = cursor.getInt(6);
            list.add(bean);
        }
        cursor.close();
        return list;
    }

    /**
     * The seven rows ending at index n, in table order; fewer when n is below 6.
     */
    private static ArrayList<DailyWisdomBean> sevenEndingAt(ArrayList<DailyWisdomBean> list, int n) {
        // Example: n = 10 gives subList(4, 11), rows 4 to 10. n = 2 gives subList(0, 3), three
        // rows. An n at or beyond the list size throws IndexOutOfBoundsException.
        return new ArrayList<>(list.subList(Math.max(0, n - DAYS_LISTED + 1), n + 1));
    }

    public ArrayList<DailyWisdomBean> getAllWisdomPrayerList() {
        return query("type", "wisdom");
    }

    /**
     * n is a position among the wisdom rows in id order, not a row id.
     */
    public ArrayList<DailyWisdomBean> get7DailyWisdomrList(int n) {
        return sevenEndingAt(getAllWisdomPrayerList(), n);
    }

    public ArrayList<DailyWisdomBean> getAllDailyWisdomList() {
        return query("type", "verse");
    }

    public ArrayList<DailyWisdomBean> get7DailyWisdomList(int n) {
        return sevenEndingAt(getAllDailyWisdomList(), n);
    }

    /**
     * The favourites of both lists.
     */
    public ArrayList<DailyWisdomBean> getDailyWisdomFavList() {
        // The filter is on isfav alone, so wisdom and verse favourites come back together in one
        // list ordered by id.
        return query("isfav", "1");
    }

    /**
     * Stores whether the row is a favourite: fav is 1 or 0.
     */
    public void isDailyWisdom(int id, int fav) {
        // Both values are bound as parameters, and the row is found by its id alone, whatever its
        // type.
        getWritableDatabase().execSQL("update " + TBL + " set isfav = ? where id = ?", new Object[]{fav, id});
    }

    public void isDailyWisdomFev(int id, int fav) {
        // Runs the same update as isDailyWisdom.
        isDailyWisdom(id, fav);
    }
}
