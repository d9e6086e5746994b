package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's ad listener, under the name the app calls it by.
 */
public class b_2 {

    /** The ad was closed. */
    public void a() {
    }
}
