/*
 * Converts dp to whole pixels by screen density, rounding to the nearest pixel.
 */
package com.garvobex.onesdk.common.utils;

import android.content.Context;

/**
 * Turns dp into pixels for the screen's density.
 */
public class DimensionUtil {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 =
        // 28.0, cast to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
