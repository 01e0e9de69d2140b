/*
 * Stand-in for Facebook Audience Network (ad service, not rebuilt): a rewarded video that loads
 * while online, then plays to the end and closes when shown.
 */
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends LoadableAd {
    private RewardedVideoAdListener listener;

    public RewardedVideoAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    void onLoaded() {
        listener.onAdLoaded(this);
    }

    @Override
    void onError(AdError error) {
        listener.onError(this, error);
    }

    @Override
    void play() {
        listener.onLoggingImpression(this);
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoClosed();
    }
}
