/*
 * Stand-in for Google Mobile Ads (ad service, not rebuilt): a reward's type and amount.
 */
package com.google.android.gms.ads.reward;

public interface RewardItem {
    String getType();

    int getAmount();
}
