/*
 * Static entry point that holds one shared BaitianAdSDKBusiness and forwards calls to it. init
 * creates that object on first use and runs its setup inside ThreadProxy.runOnMainThread. Play
 * calls go through the same proxy, while lifecycle calls run on the caller's thread. Until an init
 * call has created the business object, each forwarding method returns without doing anything.
 */
package com.garvobex.onesdk.ad.manager;

import android.app.Activity;

import com.garvobex.onesdk.ad.manager.listener.BaitianAdListener;
import com.garvobex.onesdk.ad.manager.sdkInterface.IAdOpenInterface;
import com.garvobex.onesdk.common.thread.ThreadProxy;
import com.garvobex.onesdk.common.utils.ContextUtil;
import com.garvobex.onesdk.common.utils.LogUtil;

/**
 * ad sdk 中间层，主要实现统一调用入口，屏蔽ad sdk的具体细节
 */
public class BaitianAdSDKManager implements IAdOpenInterface {


    /**
     * The constructor stores itself in instance, so getInstance returns this first object on every
     * later call.
     */
    private BaitianAdSDKManager(){
        instance = this;
    }

    private static BaitianAdSDKManager instance;
    private static BaitianAdSDKBusiness sdkBusiness;

    public static BaitianAdSDKManager getInstance(){
        if (instance == null){
            return new BaitianAdSDKManager();
        }

        return instance;
    }

    private void throwOnInstanceNull(BaitianAdSDKManager instance){
        if (instance == null){
            throw new IllegalStateException("BaitianAdSDKManager = null, please init instance first !");
        }
    }

    /**
     * init is static and never touches instance, so callers still need getInstance for the play
     * and lifecycle calls. A null activity or listener is only logged, and sdkBusiness stays unset
     * if no init has created it yet.
     */
    public static void init(final Activity activity, final int runtime, final BaitianAdListener listener){
        if (activity == null){
            LogUtil.d("init error, activity = null");
            return;
        } else if (listener == null){
            LogUtil.d("init error, BaitianAdListener = null");
            return;
        }

        ContextUtil.init(activity);
        if (sdkBusiness == null){
            // Created once, with the first valid activity. Later init calls reuse it and only
            // rerun its setup, which replaces the listener and builds managers for the new
            // activity.
            sdkBusiness = new BaitianAdSDKBusiness(activity);
        }

        ThreadProxy.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (sdkBusiness != null){
                    sdkBusiness.init(activity, runtime, listener);
                }
            }
        });
    }

    @Override
    public void playIncentiveAd(final Activity activity, final String userId) {
        throwOnInstanceNull(instance);
        // If no init ever created the business object, play does nothing: no error event is
        // posted, since nothing is registered to post or receive one.
        if (sdkBusiness == null)
            return;

        ThreadProxy.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                sdkBusiness.playIncentiveAd(activity, userId);
            }
        });
    }

    @Override
    public void playScreenAd(final Activity activity, final String userId) {
        throwOnInstanceNull(instance);
        if (sdkBusiness == null)
            return;

        ThreadProxy.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                sdkBusiness.playScreenAd(activity, userId);
            }
        });
    }

    @Override
    public void onPause(Activity activity) {
        throwOnInstanceNull(instance);
        if (sdkBusiness == null)
            return;
        // Lifecycle forwarding happens directly, unlike play, which is run inside a ThreadProxy
        // runnable.
        sdkBusiness.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        throwOnInstanceNull(instance);
        if (sdkBusiness == null)
            return;
        sdkBusiness.onResume(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        throwOnInstanceNull(instance);
        if (sdkBusiness == null)
            return;
        sdkBusiness.onDestroy(activity);
    }
}
