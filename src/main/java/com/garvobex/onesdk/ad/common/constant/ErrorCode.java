/*
 * Result codes carried in AdEvent.eventCode: 0 means success and 1 means a cached ad is ready,
 * while negative codes group failures by stage, -1x for init, -2x for load and -3x for play.
 */
package com.garvobex.onesdk.ad.common.constant;

public class ErrorCode {
    public final static int CODE_2_SUCCESS = 0;
    public final static int CODE_2_CACHE_AVAILABLE = 1;

    public final static int CODE_2_INIT_FAIL = -10;

    public final static int CODE_2_LOAD_FAIL_NO_INIT = -21;
    public final static int CODE_2_LOAD_FAIL = -20;

    public final static int CODE_2_PLAY_FAIL_NO_NETWORK = -33;
    public final static int CODE_2_PLAY_FAIL_NO_LOAD = -32;
    public final static int CODE_2_PLAY_FAIL_NO_INIT = -31;
    public final static int CODE_2_PLAY_FAIL = -30;
}
