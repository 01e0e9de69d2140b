/*
 * Integer identifiers for ad networks, stored in AdEvent.adPlatform; NONE (-1) means no platform.
 */
package com.garvobex.onesdk.ad.common.constant;

public class AdPlatform {
    public final static int NONE = -1;
    public final static int AD_PLATFORM_VUNGLE = 1;
    public final static int AD_PLATFORM_GOOGLE = 2;
    public final static int AD_PLATFORM_FACEBOOK = 3;
    public final static int AD_PLATFORM_INMOBI = 4;
}
