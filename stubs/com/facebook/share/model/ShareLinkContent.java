/*
 * Stand-in for the Facebook SDK (share service, not rebuilt): a shared link.
 */
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent extends ShareContent {

    public static class Builder {
        private final ShareLinkContent content = new ShareLinkContent();

        public Builder setContentUrl(Uri contentUrl) {
            content.contentUrl = contentUrl;
            return this;
        }

        public ShareLinkContent build() {
            return content;
        }
    }
}
