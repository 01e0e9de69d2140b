/*
 * The full ad platform contract: init with a platform id and a listener, plus the play and
 * lifecycle hooks.
 */
package com.garvobex.onesdk.ad.manager.sdkInterface;

import android.app.Activity;

import com.garvobex.onesdk.ad.manager.listener.BaitianAdListener;

public interface IAdSDKInterface extends IAdOpenInterface {

    void init(Activity activity, int adPlatformId, BaitianAdListener baitianAdListener);

}
