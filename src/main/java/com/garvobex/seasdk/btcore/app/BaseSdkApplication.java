/*
 * The SDK's start-up hooks for the game's application: multidex is installed before either
 * subclass hook runs.
 */
package com.garvobex.seasdk.btcore.app;

import android.app.Application;
import android.content.Context;

import com.garvobex.onesdk.common.utils.MultiDexUtil;

/**
 * The game's application hands its start to the SDK: attachBaseSdkContext with the base context,
 * onSdkCreate when it is created.
 */
public abstract class BaseSdkApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext, so the base context is already attached, and before
        // attachBaseSdkContext, so the hook sees whatever install sets up.
        MultiDexUtil.getInstance().install(this);
        attachBaseSdkContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        onSdkCreate();
    }

    public abstract void onSdkCreate();

    public abstract void attachBaseSdkContext(Context base);
}
