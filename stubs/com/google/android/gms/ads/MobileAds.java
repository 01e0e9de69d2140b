/*
 * Stand-in for Google Mobile Ads (ad service, not rebuilt): the SDK's entry, one rewarded video
 * per context.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    private static String applicationId;

    public static void initialize(Context context, String appId) {
        applicationId = appId;
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // New instance each call, unlike the SDK's shared one.
        return new RewardedVideoAd(context, applicationId);
    }
}
