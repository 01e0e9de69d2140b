/*
 * Stand-in for Bugly crash reporting (outside service, not rebuilt): keeps the user id that
 * crash reports would carry.
 */
package com.tencent.bugly.crashreport;

import android.util.Log;

public class CrashReport {
    private static String userId;

    public static void setUserId(String id) {
        userId = id;
        Log.d("CrashReport", "user " + id);
    }
}
