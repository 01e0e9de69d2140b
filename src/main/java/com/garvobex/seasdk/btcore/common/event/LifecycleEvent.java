/*
 * Each callback fills only its own arguments; the rest keep Java defaults. For example,
 * LoadResActivity's permission result sets the type, activity, requestCode, permissions and
 * grantResults, while application, savedInstanceState and data stay null, resultCode stays 0 and
 * hasFocus stays false. Getters exist only for the fields that SdkEventManager.onLifecycleEvent
 * reads.
 */
package com.garvobex.seasdk.btcore.common.event;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.garvobex.seasdk.btcore.common.constant.LifecycleEventType;

/**
 * One lifecycle callback of the application or the game activity, with its arguments.
 */
public class LifecycleEvent {
    private LifecycleEventType lifecycleEventType;
    private Activity activity;
    private Application application;
    private Bundle savedInstanceState;
    /**
     * When unset this is 0, which cannot be told apart from a real request code of 0.
     */
    private int requestCode;
    private int resultCode;
    private Intent data;
    /**
     * The builder stores the caller's arrays themselves; nothing here copies them.
     */
    private String[] permissions;
    private int[] grantResults;
    private boolean hasFocus;

    public LifecycleEventType getLifecycleEventType() {
        return lifecycleEventType;
    }

    public Activity getActivity() {
        return activity;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public int[] getGrantResults() {
        return grantResults;
    }

    public static class Builder {
        /**
         * One event per builder: build returns this instance every time.
         */
        private final LifecycleEvent event = new LifecycleEvent();

        public Builder lifecycleEventType(LifecycleEventType lifecycleEventType) {
            event.lifecycleEventType = lifecycleEventType;
            return this;
        }

        public Builder activity(Activity activity) {
            event.activity = activity;
            return this;
        }

        public Builder application(Application application) {
            event.application = application;
            return this;
        }

        public Builder savedInstanceState(Bundle savedInstanceState) {
            event.savedInstanceState = savedInstanceState;
            return this;
        }

        public Builder requestCode(int requestCode) {
            event.requestCode = requestCode;
            return this;
        }

        public Builder resultCode(int resultCode) {
            event.resultCode = resultCode;
            return this;
        }

        public Builder data(Intent data) {
            event.data = data;
            return this;
        }

        public Builder permissions(String[] permissions) {
            event.permissions = permissions;
            return this;
        }

        public Builder grantResults(int[] grantResults) {
            event.grantResults = grantResults;
            return this;
        }

        public Builder hasFocus(boolean hasFocus) {
            event.hasFocus = hasFocus;
            return this;
        }

        public LifecycleEvent build() {
            return event;
        }
    }
}
