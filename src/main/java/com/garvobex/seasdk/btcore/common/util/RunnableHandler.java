/*
 * Schedules runnables on the main thread, either through onesdk's ThreadProxy or, when an activity
 * is given, through that activity's runOnUiThread.
 */
package com.garvobex.seasdk.btcore.common.util;

import android.app.Activity;

import com.garvobex.onesdk.common.thread.ThreadProxy;

/**
 * Main-thread work for the core's widgets.
 */
public class RunnableHandler {

    public static void postDelayed(Runnable runnable, long delayMillis) {
        ThreadProxy.getInstance().runOnMainThread(runnable, delayMillis);
    }

    /**
     * With no activity the runnable still runs on the main thread.
     */
    public static void runOnUiThread(Activity activity, Runnable runnable) {
        if (activity == null) {
            ThreadProxy.getInstance().runOnMainThread(runnable);
        } else {
            // runOnUiThread runs the runnable at once when the caller is already on the main
            // thread; otherwise it posts it.
            activity.runOnUiThread(runnable);
        }
    }
}
