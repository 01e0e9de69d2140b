/*
 * Describes one share request, built through newBuilder and its chained setters. Each Builder
 * holds a single ShareObject from the start, and build returns it, so unset fields are null and
 * setters called after build still change it.
 */
package com.garvobex.seasdk.btcore.common.share;

/**
 * What to share and on which platform: a link, an image file, or both.
 */
public class ShareObject {
    private String sharePlatform;
    private String shareUrl;
    private String imgPath;
    private String extra;

    /**
     * ShareObject has no setters, so this is the only way for outside code to fill its private
     * fields.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public String getSharePlatform() {
        return sharePlatform;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getImgPath() {
        return imgPath;
    }

    public static class Builder {
        private final ShareObject shareObject = new ShareObject();

        public Builder sharePlatform(String sharePlatform) {
            shareObject.sharePlatform = sharePlatform;
            return this;
        }

        public Builder shareUrl(String shareUrl) {
            shareObject.shareUrl = shareUrl;
            return this;
        }

        public Builder imgPath(String imgPath) {
            shareObject.imgPath = imgPath;
            return this;
        }

        public Builder extra(String extra) {
            shareObject.extra = extra;
            return this;
        }

        public ShareObject build() {
            return shareObject;
        }
    }
}
