/*
 * Creates the interstitial ads of the audio screens. The unit id comes from the string resources,
 * and loading starts before the ad is returned, so the caller only has to show it once it has
 * loaded.
 */
package wisdom.quotes.base.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import wisdom.quotes.debug.R;

/**
 * The audio Bible's interstitial ad.
 */
public class AdmobUtilsAudio {
    private final Context context;

    public AdmobUtilsAudio(Context context) {
        this.context = context;
    }

    /**
     * An interstitial for the activity, already asked to load.
     */
    public InterstitialAd createAd(Activity activity) {
        InterstitialAd ad = new InterstitialAd(activity);
        // The unit id is read through the constructor's context, while the ad itself belongs to
        // the activity passed here.
        ad.setAdUnitId(context.getString(R.string.ad_intertestial_id));
        ad.loadAd(new AdRequest.Builder().build());
        return ad;
    }
}
