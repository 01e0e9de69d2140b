/*
 * Thin wrappers over android.util.Log with one fixed tag, at debug and info level.
 */
package com.garvobex.onesdk.common.utils;

import android.util.Log;

/**
 * The onesdk log: d for debug lines, p for lines that are always printed.
 */
public class LogUtil {
    private static final String TAG = "BtOneSDK";

    public static void d(String msg) {
        // String.valueOf turns a null message into the text "null", so Log never receives null.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void p(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
