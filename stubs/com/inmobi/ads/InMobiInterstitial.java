/*
 * Stand-in for the InMobi SDK (ad service, not rebuilt): an interstitial of a placement that
 * loads once the SDK has an account and the device is online, then displays, unlocks its
 * rewards and is dismissed when shown.
 */
package com.inmobi.ads;

import android.content.Context;

import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;
import java.util.Map;

import standin.StandIns;

public class InMobiInterstitial {
    private final Context context;
    private final long placementId;
    private final InterstitialAdEventListener listener;
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        final String error = !InMobiSdk.isInitialized() ? "SDK not initialized"
                : placementId <= 0 ? "invalid placement" : StandIns.online(context) ? null : "network unreachable";
        StandIns.later(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    ready = true;
                    listener.onAdLoadSucceeded(InMobiInterstitial.this);
                } else {
                    listener.onAdLoadFailed(InMobiInterstitial.this, new InMobiAdRequestStatus(error));
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        final boolean wasReady = ready;
        ready = false;
        StandIns.later(new Runnable() {
            @Override
            public void run() {
                if (!wasReady) {
                    listener.onAdDisplayFailed(InMobiInterstitial.this);
                    return;
                }
                // Displayed, rewarded and dismissed in one go with nothing on screen; a real
                // InMobi interstitial stays up until the user closes it.
                listener.onAdDisplayed(InMobiInterstitial.this);
                Map<Object, Object> rewards = new HashMap<>();
                rewards.put("placement", placementId);
                listener.onRewardsUnlocked(InMobiInterstitial.this, rewards);
                listener.onAdDismissed(InMobiInterstitial.this);
            }
        });
    }
}
