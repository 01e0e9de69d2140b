/*
 * Its type is fixed to SHARE_RES, and its fields are set once at construction. Nothing checks that
 * the status is one of the share codes, SHARE_SUCCESS, SHARE_CANCEL or SHARE_FAIL.
 */
package com.garvobex.seasdk.btcore.common.event;

import com.garvobex.seasdk.btcore.common.constant.EventType;
import com.garvobex.seasdk.btcore.common.constant.StatusCode;

/**
 * SHARE_RES: how a share on a platform ended.
 */
public class ShareResultEvent extends SdkEvent {
    private final String platform;
    private final StatusCode statusCode;

    public ShareResultEvent(String platform, StatusCode statusCode) {
        super(EventType.SHARE_RES);
        this.platform = platform;
        this.statusCode = statusCode;
    }

    public String getPlatform() {
        return platform;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }
}
