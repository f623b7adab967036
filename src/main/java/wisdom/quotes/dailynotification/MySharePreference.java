/*
 * Stores four on/off flags (the prayer, verse and wisdom reminders plus a first-launch marker) in
 * one private preferences file named by KEY, and reads them back. Each getter opens the file and
 * returns true when its key was never written, so a fresh install reports every reminder enabled
 * and the app as first opened. Setters write with commit and return whether the write succeeded.
 * clear wipes the whole file, which sends every getter back to its true default.
 */
package wisdom.quotes.dailynotification;

import android.content.Context;
import android.content.SharedPreferences;

public class MySharePreference {
    private static final String KEY_PRAYER_NOTIFICATION = "PRAYER_NOTIFICATION";
    private static final String KEY_VERSE_NOTIFICATION = "VERSE_NOTIFICATION";
    private static final String KEY_WISDOM_NOTIFICATION = "WISDOM_NOTIFICATION";
    private static final String KEY_IS_FIRST_OPEN = "IS_FIRST_OPEN";
    /**
     * Name of the preferences file that holds every key above; if it changes, the stored flags are
     * no longer found and every getter falls back to true.
     */
    private static final String KEY = "NOTIFICATION";

    public static boolean setPrayerNotification( Context context , boolean status) {
        SharedPreferences.Editor editor = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_PRAYER_NOTIFICATION, status);
        // commit writes synchronously and returns false if the write fails; that result is what
        // the caller gets back.
        return editor.commit();
    }

    public static boolean getPrayerNotification( Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        // An unset key counts as enabled, so prayer reminders show until false has been stored.
        return sharedPreferences.getBoolean(KEY_PRAYER_NOTIFICATION, true);
    }

    public static boolean setVerseNotification( Context context , boolean status) {
        SharedPreferences.Editor editor = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_VERSE_NOTIFICATION, status);
        return editor.commit();
    }

    public static boolean getVerseNotification( Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(KEY_VERSE_NOTIFICATION, true);
    }

    public static boolean setWisdomNotification( Context context , boolean status) {
        SharedPreferences.Editor editor = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_WISDOM_NOTIFICATION, status);
        return editor.commit();
    }

    public static boolean getWisdomNotification( Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(KEY_WISDOM_NOTIFICATION, true);
    }

    public static boolean getIsFirstTimeOpen(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        // Stays true until setIsFirstTimeOpen(context, false) is committed, and becomes true again
        // after clear.
        return sharedPreferences.getBoolean(KEY_IS_FIRST_OPEN, true);
    }

    public static boolean setIsFirstTimeOpen(Context context, boolean status) {
        SharedPreferences.Editor editor = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_IS_FIRST_OPEN, status);
        return editor.commit();
    }

    public static void clear(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
        // Removes all four flags at once, not only the notification ones.
        editor.clear();
        editor.commit();
    }
}
