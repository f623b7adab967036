/*
 * Stand-in for Google Mobile Ads' AdListener. Ads are a service that is not rebuilt here: no ad
 * ever loads, so nothing calls these methods.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
