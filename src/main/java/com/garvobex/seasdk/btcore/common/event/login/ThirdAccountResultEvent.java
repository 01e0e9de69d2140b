/*
 * Holds the outcome of a third-party account action. All four fields are final and are set once by
 * the constructor with no checks, so an instance never changes and any field may be null as
 * passed.
 */
package com.garvobex.seasdk.btcore.common.event.login;

import com.garvobex.seasdk.btcore.common.constant.StatusCode;

/**
 * How a third-party login or logout ended; a login carries the platform's account id and token.
 */
public class ThirdAccountResultEvent {
    private final StatusCode statusCode;
    private final String platform;
    private final String thirdUserId;
    private final String token;

    public ThirdAccountResultEvent(StatusCode statusCode, String platform, String thirdUserId, String token) {
        this.statusCode = statusCode;
        this.platform = platform;
        this.thirdUserId = thirdUserId;
        this.token = token;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public String getPlatform() {
        return platform;
    }

    public String getThirdUserId() {
        return thirdUserId;
    }

    public String getToken() {
        return token;
    }
}
