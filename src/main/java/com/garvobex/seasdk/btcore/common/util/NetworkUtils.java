/*
 * Answers whether the device is connected by delegating to NetworkUtil.isNetworkConnected; it
 * holds no state of its own.
 */
package com.garvobex.seasdk.btcore.common.util;

import android.content.Context;

import com.garvobex.onesdk.common.utils.NetworkUtil;

/**
 * The core's name for onesdk's NetworkUtil.
 */
public class NetworkUtils {

    public static boolean isNetworkAvaiable(Context context) {
        return NetworkUtil.isNetworkConnected(context);
    }
}
