package wisdom.afw.storage;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import wisdom.quotes.base.App;

/**
 * Static access to the app's default preferences.
 */
public class Preferences {
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(App.context);
    }

    public static String getString(String key) {
        return getString(key, null);
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void setString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void setInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /**
     * The key is a string resource and the default a bool resource.
     */
    public static boolean getBoolean(int keyResId, int defaultResId) {
        Resources res = App.context.getResources();
        return prefs().getBoolean(res.getString(keyResId), res.getBoolean(defaultResId));
    }
}
