/*
 * Stand-in for Google Mobile Ads' AdRequest: a request that carries nothing, since no ad loads here.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
