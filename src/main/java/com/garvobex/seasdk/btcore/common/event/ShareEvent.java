/*
 * A request posted on the bus. The Builder writes the fields of one instance, which build returns,
 * so setter calls after build still change the event. Nothing is checked, and any field left unset
 * stays null.
 */
package com.garvobex.seasdk.btcore.common.event;

import android.app.Activity;

import com.garvobex.seasdk.btcore.common.share.ShareObject;

/**
 * Asks the share module of a platform to share a ShareObject.
 */
public class ShareEvent {
    private String platform;
    private Activity activity;
    private ShareObject shareObject;

    public String getPlatform() {
        return platform;
    }

    public Activity getActivity() {
        return activity;
    }

    public ShareObject getShareObject() {
        return shareObject;
    }

    public static class Builder {
        private final ShareEvent event = new ShareEvent();

        public Builder platform(String platform) {
            event.platform = platform;
            return this;
        }

        public Builder activity(Activity activity) {
            event.activity = activity;
            return this;
        }

        public Builder shareObject(ShareObject shareObject) {
            event.shareObject = shareObject;
            return this;
        }

        public ShareEvent build() {
            return event;
        }
    }
}
