/*
 * Holds the string event codes for an ad play request, a successful play and a completed incentive
 * ad play.
 */
package com.garvobex.onesdk.ad.manager.constant;

public class TrackEvent {
    public static final String DATA_EVENT_PLAY_AD_REQUEST = "500301";            // 播放
    public static final String DATA_EVENT_PLAY_AD_SUCCESS = "500302";            // 播放成功
    public static final String DATA_EVENT_PLAY_INCENTIVE_AD_COMPLETED = "500303";// 激励广告播放完成
}
