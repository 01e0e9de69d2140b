/*
 * Carries one OBB message: its type, the context it concerns and a data map, assembled through the
 * nested Builder. Nothing is required, so a getter returns null for any field the Builder did not
 * set.
 */
package com.garvobex.seasdk.btcore.common.event.obb;

import android.content.Context;

import java.util.Map;

/**
 * Requests to the OBB module and its progress reports (data "tips" and "finished").
 */
public class ObbEvent {
    public enum ObbEventType {
        OBB_DOWNLOAD_START, OBB_DOWNLOAD_CONTINUE, OBB_DISCONNECT, OBB_CLOSEDIALOG, OBB_PROGRESSUPDATE
    }

    private Context context;
    private Map<String, Object> data;
    private ObbEventType obbEventType;

    public Context getContext() {
        return context;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public ObbEventType getObbEventType() {
        return obbEventType;
    }

    public static class Builder {
        /**
         * Each Builder owns one event from the start, and build returns that instance. The data
         * map is stored as passed, so later changes to that map show through getData.
         */
        private final ObbEvent event = new ObbEvent();

        public Builder context(Context context) {
            event.context = context;
            return this;
        }

        public Builder data(Map<String, Object> data) {
            event.data = data;
            return this;
        }

        public Builder obbEventType(ObbEventType obbEventType) {
            event.obbEventType = obbEventType;
            return this;
        }

        public ObbEvent build() {
            return event;
        }
    }
}
