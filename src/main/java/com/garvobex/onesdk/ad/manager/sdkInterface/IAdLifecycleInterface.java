/*
 * Adds activity pause, resume and destroy hooks to the play contract.
 */
package com.garvobex.onesdk.ad.manager.sdkInterface;

import android.app.Activity;

public interface IAdLifecycleInterface extends IAdPlayInterface {

    void onDestroy(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);
}
