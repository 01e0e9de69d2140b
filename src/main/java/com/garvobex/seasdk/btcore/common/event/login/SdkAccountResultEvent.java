/*
 * The caller picks the type when creating the Builder. Fields left unset stay null, and firstJoin
 * stays false. Getters exist only for account, userId, token and statusCode, so the other fields
 * are written here but read through no method of this class.
 */
package com.garvobex.seasdk.btcore.common.event.login;

import com.garvobex.seasdk.btcore.common.constant.EventType;
import com.garvobex.seasdk.btcore.common.constant.StatusCode;
import com.garvobex.seasdk.btcore.common.event.SdkEvent;

/**
 * LOGIN_RES or LOGOUT_RES; a successful login carries the server's account.
 */
public class SdkAccountResultEvent extends SdkEvent {
    private String platform;
    private String account;
    private String userId;
    private String token;
    /**
     * Null unless the builder sets it, so a subscriber switching on it must handle null.
     */
    private StatusCode statusCode;
    /**
     * Kept as text exactly as given; nothing here parses it as a time.
     */
    private String firstJoinTime;
    private boolean firstJoin;

    private SdkAccountResultEvent(EventType eventType) {
        super(eventType);
    }

    public String getAccount() {
        return account;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public static class Builder {
        /**
         * The type is fixed when the builder is made. build returns this same instance each time,
         * so later setter calls still change it.
         */
        private final SdkAccountResultEvent event;

        public Builder(EventType eventType) {
            event = new SdkAccountResultEvent(eventType);
        }

        public Builder platform(String platform) {
            event.platform = platform;
            return this;
        }

        public Builder account(String account) {
            event.account = account;
            return this;
        }

        public Builder userId(String userId) {
            event.userId = userId;
            return this;
        }

        public Builder token(String token) {
            event.token = token;
            return this;
        }

        public Builder statusCode(StatusCode statusCode) {
            event.statusCode = statusCode;
            return this;
        }

        public Builder firstJoinTime(String firstJoinTime) {
            event.firstJoinTime = firstJoinTime;
            return this;
        }

        public Builder firstJoin(boolean firstJoin) {
            event.firstJoin = firstJoin;
            return this;
        }

        public SdkAccountResultEvent build() {
            return event;
        }
    }
}
