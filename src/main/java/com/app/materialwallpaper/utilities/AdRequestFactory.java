package com.app.materialwallpaper.utilities;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/**
 * Builds the request with which an interstitial ad is loaded.
 */
public final class AdRequestFactory {

    private AdRequestFactory() {
    }

    /**
     * The context is not used. Each call returns a new request with no options.
     */
    public static AdRequest create(Context context) {
        return new AdRequest();
    }
}
