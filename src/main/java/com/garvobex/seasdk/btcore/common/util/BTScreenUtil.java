/*
 * Derives pixel sizes from the display metrics of the application context. A length on the 1080 px
 * design is scaled by the ratio of the screen's short side to 1080, so layouts keep their
 * proportions on any screen.
 */
package com.garvobex.seasdk.btcore.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

/**
 * Screen sizes for the SDK's layouts, designed for a short side of 1080 px: the width is the
 * longer side and the height the shorter, whatever the orientation.
 */
public class BTScreenUtil {
    private static final float DESIGN_HEIGHT = 1080f;
    private final Context context;

    private BTScreenUtil(Context context) {
        // The application context is kept instead of the one passed in, so an instance never holds
        // on to an activity.
        this.context = context.getApplicationContext();
    }

    public static BTScreenUtil getInstance(Context context) {
        return new BTScreenUtil(context);
    }

    public boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public int getScreenWidth() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    public int getScreenHeight() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * A length of the 1080 px design, scaled to this screen's short side.
     */
    public int getVerticalPX(int designPx) {
        // For example, designPx 54 on a screen whose short side is 720 px gives 54 * 720 / 1080 =
        // 36. The division is by a float, so the result is rounded, not truncated.
        return Math.round(designPx * getScreenHeight() / DESIGN_HEIGHT);
    }

    public static float countTextSize(Context context, int designPx) {
        return getInstance(context).getVerticalPX(designPx);
    }

    public void hideNavigationBar(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
