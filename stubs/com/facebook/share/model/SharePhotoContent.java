/*
 * Stand-in for the Facebook SDK (share service, not rebuilt): shared images, with a link.
 */
package com.facebook.share.model;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class SharePhotoContent extends ShareContent {
    private final List<SharePhoto> photos = new ArrayList<>();

    public List<SharePhoto> getPhotos() {
        return photos;
    }

    public static class Builder {
        private final SharePhotoContent content = new SharePhotoContent();

        public Builder addPhoto(SharePhoto photo) {
            content.photos.add(photo);
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            content.contentUrl = contentUrl;
            return this;
        }

        /**
         * Returns one shared instance; the Facebook SDK builds a new one per call.
         */
        public SharePhotoContent build() {
            return content;
        }
    }
}
