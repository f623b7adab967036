/*
 * Starts loading the banner in the activity's layout. It must run after setContentView, because
 * the AdView is looked up by its id.
 */
package wisdom.quotes.base.util;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import wisdom.quotes.debug.R;

public class AdMobUtils {
    /**
     * Loads the banner of the screen's layout, the AdView with id adView.
     */
    public static void loadBannerAdd(Activity activity) {
        AdView adView = activity.findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
