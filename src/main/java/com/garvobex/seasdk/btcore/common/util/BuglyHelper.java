/*
 * Passes the user id straight to Bugly's CrashReport, which tags the crash reports sent after the
 * call.
 */
package com.garvobex.seasdk.btcore.common.util;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Crash reporting: tells Bugly whose crashes follow.
 */
public class BuglyHelper {

    public static void setUserId(String userId) {
        CrashReport.setUserId(userId);
    }
}
