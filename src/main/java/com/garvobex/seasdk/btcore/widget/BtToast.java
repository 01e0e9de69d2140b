/*
 * Shows a short toast from whatever thread calls, by handing the Toast call to
 * RunnableHandler.runOnUiThread.
 */
package com.garvobex.seasdk.btcore.widget;

import android.content.Context;
import android.widget.Toast;

import com.garvobex.seasdk.btcore.common.util.RunnableHandler;

/**
 * The SDK's short messages to the player, shown from any thread.
 */
public class BtToast {

    public static void showShortTimeToast(final Context context, final String msg) {
        RunnableHandler.runOnUiThread(null, new Runnable() {
            @Override
            public void run() {
                // The application context is taken from the one passed, so a non-null context is
                // required; a null one fails inside the posted runnable, not at the call.
                Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
