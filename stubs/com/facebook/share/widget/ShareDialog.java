/*
 * Stand-in for the Facebook SDK (share service, not rebuilt): the share dialog. It refuses
 * content it cannot post (a link that is not http(s), an image file that is not there, nothing
 * at all) with onError; otherwise the player posts it (onSuccess with a post id), unless a test
 * has said that the player cancels (onCancel).
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.io.File;
import java.util.UUID;

import standin.StandIns;

public class ShareDialog {
    private static boolean playerCancelsForTest;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public static void setPlayerCancelsForTest(boolean cancels) {
        playerCancelsForTest = cancels;
    }

    /**
     * The callback manager is ignored, and results go straight to the callback, not through
     * onActivityResult as in the SDK.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    /**
     * Opens no dialog; the outcome follows only from the content and the test flag.
     */
    public void show(ShareContent content) {
        final String problem = problem(content);
        final boolean cancels = playerCancelsForTest;
        StandIns.later(new Runnable() {
            @Override
            public void run() {
                if (problem != null) {
                    callback.onError(new FacebookException(problem));
                } else if (cancels) {
                    callback.onCancel();
                } else {
                    callback.onSuccess(new Sharer.Result(UUID.randomUUID().toString()));
                }
            }
        });
    }

    private static String problem(ShareContent content) {
        Uri link = content.getContentUrl();
        if (link != null && !"http".equals(link.getScheme()) && !"https".equals(link.getScheme())) {
            return "not a web link: " + link;
        }
        if (content instanceof SharePhotoContent) {
            for (SharePhoto photo : ((SharePhotoContent) content).getPhotos()) {
                if (!new File(photo.getImageUrl().getPath()).isFile()) {
                    return "no image at " + photo.getImageUrl();
                }
            }
            return null;
        }
        return link == null ? "nothing to share" : null;
    }
}
