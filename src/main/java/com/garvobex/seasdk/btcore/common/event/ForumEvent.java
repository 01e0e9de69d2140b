/*
 * A request posted on the bus. The Builder writes the fields of one instance, which build returns,
 * so setter calls after build still change the event. Nothing is checked, and any field left unset
 * stays null.
 */
package com.garvobex.seasdk.btcore.common.event;

import android.app.Activity;

import com.garvobex.seasdk.btcore.common.forum.ForumObject;

/**
 * Asks the module of a platform to open its forum page.
 */
public class ForumEvent {
    private String platform;
    private Activity activity;
    private ForumObject forumObject;

    public String getPlatform() {
        return platform;
    }

    public Activity getActivity() {
        return activity;
    }

    public ForumObject getForumObject() {
        return forumObject;
    }

    public static class Builder {
        private final ForumEvent event = new ForumEvent();

        public Builder platform(String platform) {
            event.platform = platform;
            return this;
        }

        public Builder activity(Activity activity) {
            event.activity = activity;
            return this;
        }

        public Builder forumObject(ForumObject forumObject) {
            event.forumObject = forumObject;
            return this;
        }

        public ForumEvent build() {
            return event;
        }
    }
}
