/*
 * Wraps the private preferences file "MyPref". Here the rate-us flag is only ever set to true and
 * never cleared.
 */
package wisdom.quotes.base.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {
    private static final String KEY_RATE_US_DIALOG_OPEN = "RATE_US_DIALOG_OPEN";
    private final SharedPreferences prefs;

    public SharedPref(Context context) {
        prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    /**
     * Records that the user has answered the rate-us dialog.
     */
    public void setRateUsDialogOpen() {
        // apply() updates memory at once and writes to disk in the background.
        prefs.edit().putBoolean(KEY_RATE_US_DIALOG_OPEN, true).apply();
    }
}
