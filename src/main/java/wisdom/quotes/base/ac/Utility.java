package wisdom.quotes.base.ac;

import android.content.Context;

public class Utility {
    private static final String PREFS = "Utility";
    private static final String KEY_READING_NOTIFICATION = "reading_notification";

    /**
     * Whether the daily reading reminder is on; off until the user turns it on.
     */
    public static boolean getReadingNotification(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_READING_NOTIFICATION, false);
    }

    public static void setReadingNotification(Context context, boolean on) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_READING_NOTIFICATION, on).apply();
    }
}
