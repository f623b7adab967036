package wisdom.quotes.base.ac;

import android.view.View;

/**
 * Text layout settings. No screen stores a padding preference in this build, so the default side
 * padding applies.
 */
public class SettingsActivity {
    private static final int SIDE_PADDING_DP = 12;

    public static void setPaddingBasedOnPreferences(View view) {
        int padding = Math.round(SIDE_PADDING_DP * view.getResources().getDisplayMetrics().density);
        view.setPadding(padding, view.getPaddingTop(), padding, view.getPaddingBottom());
    }
}
