/*
 * Stand-in for Google Mobile Ads' banner AdView: an empty view in which no ad ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts hidden, unlike the SDK's banner view.
        setVisibility(GONE);
    }

    public void loadAd(AdRequest request) {
    }
}
