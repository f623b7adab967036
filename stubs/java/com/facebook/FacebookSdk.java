/*
 * Stand-in for the Facebook SDK's entry point: there is no SDK to start here.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    /**
     * Does nothing, unlike the SDK's initializer.
     */
    public static void sdkInitialize(Context context) {
    }
}
