/*
 * Stand-in for the Facebook SDK (share service, not rebuilt): what is shared, with its link.
 */
package com.facebook.share.model;

import android.net.Uri;

public abstract class ShareContent {
    Uri contentUrl;

    public Uri getContentUrl() {
        return contentUrl;
    }
}
