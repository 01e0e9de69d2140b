/*
 * eventId is a public final field read directly, with no getter. TrackEvent carries the constant,
 * so whoever sends the event takes its id from there, unchanged.
 */
package com.garvobex.seasdk.btcore.common.constant;

/**
 * SDK events sent to the tracking server, each with its event id.
 */
public enum TrackEventType {
    SDK_INIT_START("500001"), SDK_INIT_SUCCESS("500002"),
    CHECK_PERMISSION_PASS("500003"), CHECK_PERMISSION_FAIL("500004"),
    GP_LOGIN_SUCCESS("500005"),
    RATE_CONFIRM("500006"), RATE_CANCEL("500007"),
    OBB_DOWNLOAD_START("500010"), OBB_DOWNLOAD_CONTINUE("500011"), OBB_DOWNLOAD_FAIL("500012"),
    OBB_DOWNLOAD_FINISH("500013"), OBB_VALIDATE_SUCCESS("500014"), OBB_VALIDATE_FAIL("500015");

    public final String eventId;

    TrackEventType(String eventId) {
        this.eventId = eventId;
    }
}
