/*
 * Integer codes for the two runtime regions, China and overseas.
 */
package com.garvobex.onesdk.ad.common.constant;

public class AdRuntime {
    public final static int RUN_ON_CHINA = 100;
    public final static int RUN_ON_OVERSEA = 101;
}
