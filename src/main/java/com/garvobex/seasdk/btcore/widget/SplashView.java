/*
 * Shows the transition dialog for SPLASH_MILLIS and, separately, schedules the listener for the
 * same delay. Nothing links the two, so onFinish runs after 2000 ms whether or not the dialog has
 * gone.
 */
package com.garvobex.seasdk.btcore.widget;

import android.app.Activity;

import com.garvobex.onesdk.common.utils.SplashUtil;
import com.garvobex.seasdk.btcore.common.util.RunnableHandler;

/**
 * The splash over the game activity: the transition image for SPLASH_MILLIS, then onFinish.
 */
public class SplashView {
    public static final int SPLASH_MILLIS = 2000;

    public interface SplashFinishListener {
        void onFinish();
    }

    public static void showSplashView(Activity activity, final SplashFinishListener listener) {
        SplashUtil.showTransitionDialog(activity, SPLASH_MILLIS);
        RunnableHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // listener is not checked for null; a null one throws only when the delayed
                // runnable runs, 2000 ms later.
                listener.onFinish();
            }
        }, SPLASH_MILLIS);
    }
}
