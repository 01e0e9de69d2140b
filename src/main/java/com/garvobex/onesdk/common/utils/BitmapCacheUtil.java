/*
 * Builds button backgrounds from colours alone: a state list whose two entries are rounded
 * GradientDrawables made by one helper.
 */
package com.garvobex.onesdk.common.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds the SDK's plain drawables.
 */
public class BitmapCacheUtil {
    private static BitmapCacheUtil instance;

    public static synchronized BitmapCacheUtil getInstance() {
        if (instance == null) {
            instance = new BitmapCacheUtil();
        }
        return instance;
    }

    /**
     * A rounded rectangle in normalColor, pressedColor while pressed; corner radius and stroke
     * width in pixels (a stroke in the pressed colour).
     */
    public StateListDrawable getStateListDrawableColor(int normalColor, int pressedColor, int radius, int strokeWidth) {
        StateListDrawable drawable = new StateListDrawable();
        // The pressed state is added before the empty state set because a StateListDrawable picks
        // the first matching entry, and the empty set matches every state.
        drawable.addState(new int[]{android.R.attr.state_pressed}, rounded(pressedColor, radius, strokeWidth, pressedColor));
        drawable.addState(new int[]{}, rounded(normalColor, radius, strokeWidth, pressedColor));
        return drawable;
    }

    private Drawable rounded(int color, int radius, int strokeWidth, int strokeColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(radius);
        // A width of 0 or less draws no border. With radius 8 and width 2, the shape has 8 px
        // corners and a 2 px edge in the pressed colour.
        if (strokeWidth > 0) {
            shape.setStroke(strokeWidth, strokeColor);
        }
        return shape;
    }
}
