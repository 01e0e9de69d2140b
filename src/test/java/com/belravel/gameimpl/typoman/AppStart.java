/*
 * Launches the app as the manifest defines it, first the launcher activity and then whatever it
 * started, advancing the main looper in 50 ms steps. It prints each new UnityPlayer log line as it
 * appears and saves two screenshots of the game activity's window. Nothing is asserted.
 */
package com.belravel.gameimpl.typoman;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import sdkserver.SdkServer;

/**
 * The README's start (not a test): the server stand-in up, then Robolectric launches the app from
 * its manifest, as a player who allowed the storage permission. Nothing else is called; every
 * UnitySendMessage is printed, and target/screen-splash.png and target/screen-game.png show the
 * screen during the splash and after login.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h450dp-land-mdpi")
public class AppStart {
    /**
     * Count of UnityPlayer log lines already printed; kept across run calls so each line prints
     * only once.
     */
    private int printed;

    @Test
    public void start() throws Exception {
        SdkServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Found by package name, so the test follows whatever activity the manifest marks as
        // launcher.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup takes the activity through create, start and resume with the launch intent.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        run(500);
        // The activity the launcher started during those 500 ms; if there is none, the next line
        // throws a NullPointerException.
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("launcher started " + next.getComponent().getClassName());
        activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // 1000 ms of looper time into the second activity before the first shot, then 9000 ms more
        // before the second, 10 s in all.
        run(1000);
        screenshot(activity, "target/screen-splash.png");
        run(9000);
        screenshot(activity, "target/screen-game.png");
        SdkServer.stop();
    }

    private void run(long millis) throws InterruptedException {
        // Each step is 50 ms of looper time plus 10 ms of real sleep, so answers from other
        // threads can arrive; run(500) is 10 steps.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
            java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(UnityPlayer.TAG);
            // printed indexes the tag's log list, which is never cleared here, so the index stays
            // valid between calls.
            for (; printed < logs.size(); printed++) {
                System.out.println("UnitySendMessage " + logs.get(printed).msg);
            }
        }
    }

    private static void screenshot(Activity activity, String path) throws IOException {
        // The decor view's laid-out size: at w800dp-h450dp mdpi that is 800 by 450 px. A zero size
        // would make createBitmap throw.
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            // PNG is lossless, so the quality value 100 is ignored for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + path);
    }
}
