/*
 * Builds a vertical, centred column with a spinner above one line of white text, over a
 * translucent black fill. setContentText changes that line, and onDestroy empties the layout.
 */
package com.garvobex.seasdk.btcore.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * LoadingDialog's content: a spinner and the text over a dimmed screen.
 */
public class LoadingView extends LinearLayout {
    private final TextView contentView;

    public LoadingView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // ARGB colour: alpha 0x99 out of 0xFF makes it about 60% opaque black, so the screen
        // behind stays visible but dimmed.
        setBackgroundColor(0x99000000);
        addView(new ProgressBar(context));
        contentView = new TextView(context);
        contentView.setTextColor(Color.WHITE);
        addView(contentView);
    }

    public void setContentText(String text) {
        contentView.setText(text);
    }

    /**
     * After this the view has no children, so a later setContentText changes a text view that is
     * no longer shown.
     */
    public void onDestroy() {
        removeAllViews();
    }
}
