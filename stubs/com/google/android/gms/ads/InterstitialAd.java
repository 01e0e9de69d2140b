/*
 * Stand-in for Google Mobile Ads (ad service, not rebuilt): an interstitial that loads while
 * online and with a unit id, then opens and closes when shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

import standin.StandIns;

public class InterstitialAd {
    private final Context context;
    private AdListener listener;
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        // A missing unit id gives onAdFailedToLoad with ERROR_CODE_INVALID_REQUEST here, while the
        // real SDK throws IllegalStateException when loadAd runs before the unit id is set.
        final int error = AdRequest.loadError(context, adUnitId);
        StandIns.later(new Runnable() {
            @Override
            public void run() {
                if (error < 0) {
                    loaded = true;
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(error);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        StandIns.later(new Runnable() {
            @Override
            public void run() {
                listener.onAdOpened();
                listener.onAdClosed();
            }
        });
    }
}
