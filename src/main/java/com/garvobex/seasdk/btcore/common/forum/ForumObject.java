/*
 * Wraps one platform name, fixed at construction and read back unchanged.
 */
package com.garvobex.seasdk.btcore.common.forum;

/**
 * Which platform's forum page to open.
 */
public class ForumObject {
    private final String forumPlatform;

    public ForumObject(String forumPlatform) {
        this.forumPlatform = forumPlatform;
    }

    public String getForumPlatform() {
        return forumPlatform;
    }
}
