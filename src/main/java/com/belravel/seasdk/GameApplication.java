/*
 * Forwards the base SDK application's create and attach-context hooks to the UbSDKManager
 * singleton.
 */
package com.belravel.seasdk;

import android.content.Context;

import com.garvobex.seasdk.btcore.app.BaseSdkApplication;

public class GameApplication extends BaseSdkApplication {
    @Override
    public void onSdkCreate() {
        UbSDKManager.getInstance().onApplicationCreate(this);
    }

    @Override
    public void attachBaseSdkContext(Context base) {
        UbSDKManager.getInstance().attachBaseContext(base);
    }

}
