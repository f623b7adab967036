/*
 * Keeps app-wide statics for the audio screens and stores the reading reminder switch in a private
 * preferences file named by PREFS. The getter and setter use the same key, so the value written by
 * one is the value read by the other.
 */
package wisdom.quotes.base.ac;

import android.Manifest;
import android.content.Context;

import java.util.ArrayList;

import wisdom.quotes.audiobible.bean.BookListBean;

public class Utility {
    /** The volumes of the audio language chosen last. */
    public static ArrayList<BookListBean> bookListComman;
    /** What audio downloads need; the first one is checked. */
    public static final String[] READ_WRITE_PERMISSION = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private static final String PREFS = "Utility";
    private static final String KEY_READING_NOTIFICATION = "reading_notification";

    /**
     * Whether the daily reading reminder is on; off until the user turns it on.
     */
    public static boolean getReadingNotification(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_READING_NOTIFICATION, false);
    }

    public static void setReadingNotification(Context context, boolean on) {
        // apply() writes to disk in the background, but it updates the in-memory preferences at
        // once, so a getReadingNotification call right after this one already sees the new value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_READING_NOTIFICATION, on).apply();
    }
}
