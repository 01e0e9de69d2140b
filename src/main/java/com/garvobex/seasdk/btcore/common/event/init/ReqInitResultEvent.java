/*
 * The private constructor fixes the type to INIT_RES. The status stays null until the builder sets
 * it.
 */
package com.garvobex.seasdk.btcore.common.event.init;

import com.garvobex.seasdk.btcore.common.constant.EventType;
import com.garvobex.seasdk.btcore.common.constant.StatusCode;
import com.garvobex.seasdk.btcore.common.event.SdkEvent;

/**
 * INIT_RES: INIT_SUCCESS or INIT_FAIL.
 */
public class ReqInitResultEvent extends SdkEvent {
    private StatusCode statusCode;

    private ReqInitResultEvent() {
        super(EventType.INIT_RES);
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public static class Builder {
        /**
         * One event per builder: build returns this instance every time.
         */
        private final ReqInitResultEvent event = new ReqInitResultEvent();

        public Builder statusCode(StatusCode statusCode) {
            event.statusCode = statusCode;
            return this;
        }

        public ReqInitResultEvent build() {
            return event;
        }
    }
}
