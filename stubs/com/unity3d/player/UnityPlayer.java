/*
 * Stand-in for the Unity engine's player (engine host, not rebuilt): a plain placeholder view
 * where the game would draw, and UnitySendMessage, which logs each message as
 * "target.method(message)" under the tag "Unity" so that runs can read what the game receives.
 */
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class UnityPlayer extends FrameLayout {
    public static final String TAG = "Unity";

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(30, 60, 110));
        TextView label = new TextView(context);
        label.setText("Unity game");
        label.setTextColor(Color.WHITE);
        label.setTextSize(32);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static void UnitySendMessage(String target, String method, String message) {
        Log.i(TAG, target + "." + method + "(" + message + ")");
    }
}
