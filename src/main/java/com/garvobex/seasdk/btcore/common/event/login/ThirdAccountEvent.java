/*
 * Carries a login or logout request for one third-party account platform, built through the nested
 * Builder. The constructor is private, so the Builder is the only way to get an instance; it fills
 * the fields of one event, and build hands back that same object.
 */
package com.garvobex.seasdk.btcore.common.event.login;

import android.app.Activity;
import android.app.Fragment;

import com.garvobex.seasdk.btcore.common.constant.EventType;

/**
 * LOGIN_REQ or LOGOUT_REQ for the third-party account module of a platform.
 */
public class ThirdAccountEvent {
    private final EventType eventType;
    private Activity activity;
    private Fragment fragment;
    private String platform;
    private boolean ignoreCache;

    /**
     * eventType is the only value fixed at creation; every other field stays null or false until a
     * Builder setter sets it.
     */
    private ThirdAccountEvent(EventType eventType) {
        this.eventType = eventType;
    }

    public EventType getEventType() {
        return eventType;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getPlatform() {
        return platform;
    }

    public static class Builder {
        private final ThirdAccountEvent event;

        public Builder(EventType eventType) {
            event = new ThirdAccountEvent(eventType);
        }

        public Builder activity(Activity activity) {
            event.activity = activity;
            return this;
        }

        public Builder fragment(Fragment fragment) {
            event.fragment = fragment;
            return this;
        }

        public Builder platform(String platform) {
            event.platform = platform;
            return this;
        }

        public Builder ignoreCache(boolean ignoreCache) {
            event.ignoreCache = ignoreCache;
            return this;
        }

        /**
         * No copy is made, so setters called on the Builder after build still change the returned
         * event.
         */
        public ThirdAccountEvent build() {
            return event;
        }
    }
}
