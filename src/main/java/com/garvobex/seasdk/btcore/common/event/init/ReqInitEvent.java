/*
 * Carries no data; each build call returns a new, empty event.
 */
package com.garvobex.seasdk.btcore.common.event.init;

/**
 * Asks the task module to init the SDK with the server.
 */
public class ReqInitEvent {

    public static class Builder {
        public ReqInitEvent build() {
            return new ReqInitEvent();
        }
    }
}
