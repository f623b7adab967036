/*
 * Sends text to the system share chooser, titled with the sharewith string, optionally followed by
 * a link to this app in the Play Store.
 */
package wisdom.quotes.base.util;

import android.app.Activity;

import androidx.core.app.ShareCompat;

import wisdom.quotes.debug.R;

public class ShareMediaUtil {
    /**
     * Opens the system's chooser for sharing text; withStoreLink adds the app's store link.
     */
    public static void shareOnOtherSocialMedia(Activity activity, String text, boolean withStoreLink) {
        if (withStoreLink) {
            // The link is built from the running app's package name, so it always points to the
            // package that is installed, separated from the text by a blank line.
            text = text + "\n\nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName();
        }
        ShareCompat.IntentBuilder.from(activity)
                .setType("text/plain")
                .setText(text)
                .setChooserTitle(activity.getString(R.string.sharewith))
                .startChooser();
    }
}
