/*
 * Lifecycle stages an AdEvent can report, from init through loading, playing, opening and closing
 * the ad, a click that leaves the app, and the reward. Each constant carries its own name as a
 * string, which getTypeName returns.
 */
package com.garvobex.onesdk.ad.common.event.constant;

public enum EventType {
    AD_INIT_SUCCESS("AD_INIT_SUCCESS"),
    AD_INIT_FAIL("AD_INIT_FAIL"),

    AD_CACHE_AVAILABLE("AD_CACHE_AVAILABLE"),

    AD_LOAD_START("AD_LOAD_START"),

    AD_LOAD_END("AD_LOAD_END"),
    AD_LOAD_ERROR("AD_LOAD_ERROR"),

    AD_PLAY_START("AD_PLAY_START"),

    AD_PLAY_END("AD_PLAY_END"),
    AD_PLAY_ERROR("AD_PLAY_ERROR"),

    AD_VIDEO_OPEN("AD_VIDEO_OPEN"),
    AD_VIDEO_CLOSE("AD_VIDEO_CLOSE"),

    AD_USER_LEFT_APP("AD_USER_LEFT_APP"),//user click link and left the app
    AD_USER_GET_REWARD("AD_USER_GET_REWARD");


    private String typeName;

    EventType(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }
}
