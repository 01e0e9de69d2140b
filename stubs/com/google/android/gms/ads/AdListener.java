/*
 * Stand-in for Google Mobile Ads (ad service, not rebuilt): interstitial callbacks, each empty
 * unless overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
