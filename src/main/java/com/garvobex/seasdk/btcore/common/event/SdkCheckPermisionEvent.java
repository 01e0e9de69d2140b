/*
 * One class serves both directions. A request fills activity and permissions, and an answer adds
 * results. LoadResActivity matches an answer to itself by activity identity. The private
 * constructor means events are made only through the Builder.
 */
package com.garvobex.seasdk.btcore.common.event;

import android.app.Activity;

import com.garvobex.seasdk.btcore.common.constant.EventType;

/**
 * CHECK_PERMISSIONS_REQ asks BTPermissionChecker to check permissions on an activity (the given
 * ones, or else the manifest's dangerous ones); CHECK_PERMISSIONS_RES carries what was asked and
 * the grant results.
 */
public class SdkCheckPermisionEvent extends SdkEvent {
    private Activity activity;
    private String[] permissions;
    private int[] results;
    private String des;

    private SdkCheckPermisionEvent(EventType eventType) {
        super(eventType);
    }

    public Activity getActivity() {
        return activity;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public int[] getResults() {
        return results;
    }

    public String getDes() {
        return des;
    }

    public static class Builder {
        private final SdkCheckPermisionEvent event;

        /**
         * The type is fixed here; nothing checks that it is one of the two CHECK_PERMISSIONS
         * types.
         */
        public Builder(EventType eventType) {
            event = new SdkCheckPermisionEvent(eventType);
        }

        public Builder activity(Activity activity) {
            event.activity = activity;
            return this;
        }

        public Builder permissions(String[] permissions) {
            event.permissions = permissions;
            return this;
        }

        public Builder results(int[] results) {
            event.results = results;
            return this;
        }

        public Builder des(String des) {
            event.des = des;
            return this;
        }

        /**
         * Returns the same instance each time it is called.
         */
        public SdkCheckPermisionEvent build() {
            return event;
        }
    }
}
