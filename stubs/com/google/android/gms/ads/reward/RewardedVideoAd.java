/*
 * Stand-in for Google Mobile Ads (ad service, not rebuilt): a rewarded video that loads while
 * online and with a unit id, then plays through (opened, started, completed, rewarded, closed).
 */
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

import standin.StandIns;

public class RewardedVideoAd {
    private final Context context;
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean paused;

    public RewardedVideoAd(Context context, String applicationId) {
        this.context = context;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        final int error = AdRequest.loadError(context, adUnitId);
        StandIns.later(new Runnable() {
            @Override
            public void run() {
                if (error < 0) {
                    loaded = true;
                    listener.onRewardedVideoAdLoaded();
                } else {
                    listener.onRewardedVideoAdFailedToLoad(error);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded || paused) {
            return;
        }
        loaded = false;
        // Shows nothing: every callback through closed fires in one go, so the player cannot leave
        // before the reward.
        StandIns.later(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
                listener.onRewardedVideoCompleted();
                // The reward is always one coin here, not the amount set for the ad unit.
                listener.onRewarded(new RewardItem() {
                    @Override
                    public String getType() {
                        return "coins";
                    }

                    @Override
                    public int getAmount() {
                        return 1;
                    }
                });
                listener.onRewardedVideoAdClosed();
            }
        });
    }

    public void pause(Context context) {
        paused = true;
    }

    public void resume(Context context) {
        paused = false;
    }

    public void destroy(Context context) {
        loaded = false;
    }
}
