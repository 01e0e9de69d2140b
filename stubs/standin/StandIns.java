/*
 * Stand-in helper (not a real library): what the ad stand-ins share. An ad loads only while the
 * device is online, and its callbacks arrive later on the main thread, as the real SDKs' do.
 */
package standin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * Reports connectivity from ConnectivityManager and posts all steps as one main-thread message,
 * run back to back in order.
 */
public final class StandIns {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandIns() {
    }

    public static boolean online(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Runs the steps one after another on the main thread, after what is already queued there.
     */
    public static void later(final Runnable... steps) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (Runnable step : steps) {
                    step.run();
                }
            }
        });
    }
}
