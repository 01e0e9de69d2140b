/*
 * Handles the "FB" platform's share and forum requests from the SDK event bus. The singleton
 * registers itself on construction and ignores events for other platforms. A share opens a dialog
 * on the event's activity, turns the ShareObject into link or photo content, and reports success,
 * cancel or error back on the bus as a ShareResultEvent. A forum request opens a URL from string
 * resources with an ACTION_VIEW intent.
 */
package com.garvobex.facebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.garvobex.seasdk.btcore.common.constant.StatusCode;
import com.garvobex.seasdk.btcore.common.event.ForumEvent;
import com.garvobex.seasdk.btcore.common.event.SdkEventManager;
import com.garvobex.seasdk.btcore.common.event.ShareEvent;
import com.garvobex.seasdk.btcore.common.event.ShareResultEvent;
import com.garvobex.seasdk.btcore.common.share.ShareObject;
import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The "FB" platform: shares through Facebook's share dialog (a link, an image file, or an image
 * with the link) and opens the Facebook forum page (string fb_forum_url) in the browser.
 */
public class BtFacebookManager {
    public static final String PLATFORM = "FB";
    private static BtFacebookManager instance;
    /**
     * One callback manager per instance, shared by every dialog this class registers.
     */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();

    private BtFacebookManager() {
        SdkEventManager.register(this);
    }

    public static synchronized BtFacebookManager getInstance() {
        if (instance == null) {
            instance = new BtFacebookManager();
        }
        return instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareEvent(ShareEvent event) {
        if (!PLATFORM.equals(event.getPlatform())) {
            return;
        }
        ShareDialog dialog = new ShareDialog(event.getActivity());
        // Each outcome posts a ShareResultEvent tagged "FB", so listeners can tell it apart from
        // other platforms' results.
        dialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                SdkEventManager.postEvent(new ShareResultEvent(PLATFORM, StatusCode.SHARE_SUCCESS));
            }

            @Override
            public void onCancel() {
                SdkEventManager.postEvent(new ShareResultEvent(PLATFORM, StatusCode.SHARE_CANCEL));
            }

            @Override
            public void onError(FacebookException error) {
                SdkEventManager.postEvent(new ShareResultEvent(PLATFORM, StatusCode.SHARE_FAIL));
            }
        });
        dialog.show(content(event.getShareObject()));
    }

    private ShareContent content(ShareObject shareObject) {
        // A null or empty share URL gives a null link, so the content carries no URL.
        Uri link = TextUtils.isEmpty(shareObject.getShareUrl()) ? null : Uri.parse(shareObject.getShareUrl());
        // Without an image path the content is a plain link. With one, the image file is shared as
        // a photo, and any link is attached to it.
        if (TextUtils.isEmpty(shareObject.getImgPath())) {
            return new ShareLinkContent.Builder().setContentUrl(link).build();
        }
        SharePhoto photo = new SharePhoto.Builder().setImageUrl(Uri.fromFile(new File(shareObject.getImgPath()))).build();
        return new SharePhotoContent.Builder().addPhoto(photo).setContentUrl(link).build();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForumEvent(ForumEvent event) {
        if (!PLATFORM.equals(event.getPlatform())) {
            return;
        }
        Activity activity = event.getActivity();
        // The forum URL is looked up by resource name at call time, so each app supplies its own
        // fb_forum_url string.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(BTResourceUtil.findStringByName(activity, "fb_forum_url"))));
    }
}
