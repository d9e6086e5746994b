package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ads SDK's interstitial ad, under the name the app calls it by. No ad service is
 * reached: a request makes the ad loaded, and showing it logs, unloads it and reports it closed.
 */
public class i {

    private String adUnitId;
    private boolean loaded;
    private b_2 listener;

    public i(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads an ad. */
    public void a(AdRequest request) {
        // Loaded at once; the SDK instead loads asynchronously.
        loaded = true;
    }

    /** Sets the listener. */
    public void a(b_2 listener) {
        this.listener = listener;
    }

    /** Whether an ad is loaded. */
    public boolean b() {
        return loaded;
    }

    /** Shows the ad, which the user then closes. */
    public void c() {
        Log.i("Interstitial", "showing an interstitial ad of unit " + adUnitId);
        loaded = false;
        if (listener != null) {
            listener.a();
        }
    }
}
