/*
 * Stand-in for Facebook Audience Network (ad service, not rebuilt): a rewarded video that loads
 * while online, then plays to the end and closes when shown.
 */
package com.facebook.ads;

import android.content.Context;

import standin.StandIns;

public class RewardedVideoAd implements Ad {
    private final Context context;
    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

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
                    listener.onAdLoaded(RewardedVideoAd.this);
                } else {
                    listener.onError(RewardedVideoAd.this, new AdError(AdError.NETWORK_ERROR_CODE, "Network Error"));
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
                listener.onLoggingImpression(RewardedVideoAd.this);
                listener.onRewardedVideoCompleted();
                listener.onRewardedVideoClosed();
            }
        });
        return true;
    }

    @Override
    public void destroy() {
        loaded = false;
    }
}
