/*
 * Shared runner for main-thread work, built on a Handler bound to the main looper. The immediate
 * form runs inline when the caller is already on the main thread; the delayed form always posts.
 */
package com.garvobex.onesdk.common.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread, at once or after a delay.
 */
public class ThreadProxy {
    private static ThreadProxy instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized ThreadProxy getInstance() {
        if (instance == null) {
            instance = new ThreadProxy();
        }
        return instance;
    }

    /**
     * Runs at once when already on the main thread, else posts it there.
     */
    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public void runOnMainThread(Runnable runnable, long delayMillis) {
        // Always posts, even from the main thread, so a delay of 0 still runs after the current
        // message.
        mainHandler.postDelayed(runnable, delayMillis);
    }
}
