/*
 * Ad format codes: rewarded (incentive), interstitial (screen), and NONE as -1.
 */
package com.garvobex.onesdk.ad.common.constant;

public class AdType {
    public final static int NONE = -1;

    public final static int AD_TYPE_INCENTIVE = 0;//激励广告(有奖广告)
    public final static int AD_TYPE_SCREEN = 1;//插屏广告
}
