/*
 * Stand-in for Facebook Audience Network (ad service, not rebuilt): what its two ad kinds share —
 * a load that succeeds only while online, and a show of a loaded ad.
 */
package com.facebook.ads;

import android.content.Context;

import standin.StandIns;

abstract class LoadableAd implements Ad {
    private final Context context;
    private final String placementId;
    private boolean loaded;

    LoadableAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    abstract void onLoaded();

    abstract void onError(AdError error);

    /**
     * What the ad does on screen, from display to close.
     */
    abstract void play();

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public void loadAd() {
        final boolean online = StandIns.online(context);
        StandIns.later(new Runnable() {
            @Override
            public void run() {
                if (online) {
                    loaded = true;
                    onLoaded();
                } else {
                    onError(new AdError(AdError.NETWORK_ERROR_CODE, "Network Error"));
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        StandIns.later(new Runnable() {
            @Override
            public void run() {
                play();
            }
        });
        return true;
    }

    @Override
    public void destroy() {
        loaded = false;
    }
}
