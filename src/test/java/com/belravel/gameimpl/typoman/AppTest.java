/*
 * Base class for the app tests. @Before brings SdkServer up and resets it and the SDK's static
 * state to fixed starting values, and @After closes every activity the test opened through open.
 * Helpers drive time: idle runs what is already due, while waitFor and settle advance the main
 * looper's clock in 50 ms steps and sleep a little real time for other threads. Unity messages are
 * read back from ShadowLog under UnityPlayer's tag, and tracked events come from
 * SdkServer.TRACKED, filtered to this test.
 */
package com.belravel.gameimpl.typoman;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.os.Bundle;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.belravel.seasdk.UbSDKManager;
import com.facebook.share.widget.ShareDialog;
import com.garvobex.seasdk.btcore.app.LoadResActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/**
 * Runs the app as a player meets it: the server stand-in up, the launcher from the manifest, then
 * the game activity. The SDK's singletons outlive a test, so each starts logged out and uninited.
 * The storage permissions are dangerous ones, as the platform defines them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;
    /**
     * Wall-clock start, taken before TRACKED is cleared; tracked compares each event's time with
     * it.
     */
    private long testStart;
    /**
     * Controllers this test opened; JUnit makes a new instance per test, so the list starts empty
     * each time.
     */
    private final List<ActivityController<?>> activities = new ArrayList<>();

    @Before
    public void startServerAndResetSdk() throws Exception {
        SdkServer.start();
        // Default ad platform 2; a test changes it before startGame to affect the first request,
        // or after it to affect only later ones.
        SdkServer.adPlatformId = 2;
        SdkServer.BANNED.clear();
        testStart = System.currentTimeMillis();
        // Besides this clear, tracked filters by testStart, so an event from an earlier test that
        // arrives late still does not count.
        SdkServer.TRACKED.clear();
        SdkServer.APP_EVENTS.clear();
        // Library test switches are put back to the same starting values, so a test that changes
        // one does not pass it on to the next.
        BillingClient.setPaidForTest(false);
        ShareDialog.setPlayerCancelsForTest(false);
        GoogleSignIn.setSignInStatusForTest(GoogleSignInStatusCodes.SUCCESS);
        app = RuntimeEnvironment.getApplication();
        // Registers both storage permissions as dangerous with the package manager, so the app
        // treats them as permissions it must ask for at run time.
        for (String permission : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}) {
            PermissionInfo info = new PermissionInfo();
            info.name = permission;
            info.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
            shadowOf(app.getPackageManager()).addPermissionInfo(info);
        }
        // The SDK is a singleton whose fields survive between tests, so they are reset by
        // reflection to a logged-out, uninited state.
        UbSDKManager sdk = UbSDKManager.getInstance();
        // Each name must match a field declared on UbSDKManager itself, or getDeclaredField throws
        // and the test errors before it starts.
        for (String name : new String[]{"userId", "roleInfo", "activityToExecute", "paymentInfo4Pay", "initSuccess", "passPermision"}) {
            set(sdk, name, null);
        }
        for (String name : new String[]{"hasExitGame", "toShowLeaderboards", "toQueryHistoryOrder"}) {
            set(sdk, name, false);
        }
        set(sdk, "tryTimes", 3);
    }

    /**
     * The activities a test opened go, as the player leaves: the ad SDKs drop their listeners.
     */
    @After
    public void closeActivities() {
        // Only the controllers this test opened.
        for (ActivityController<?> controller : activities) {
            // Activities the test already destroyed itself are left alone.
            if (!controller.get().isDestroyed()) {
                // Runs pause, stop, destroy in the order a player leaving would trigger them.
                controller.pause().stop().destroy();
            }
        }
        // Runs what the destruction posted to the main looper before the next test starts.
        idle();
    }

    protected <T extends android.app.Activity> ActivityController<T> open(ActivityController<T> controller) {
        // Recorded before setup, so a controller whose setup throws is still in the list that
        // closeActivities walks.
        activities.add(controller);
        return controller.setup();
    }

    private static void set(Object target, String name, Object value) throws Exception {
        // getDeclaredField sees only the runtime class's own fields, not inherited ones.
        Field field = target.getClass().getDeclaredField(name);
        // Makes the field writable even when it is private.
        field.setAccessible(true);
        field.set(target, value);
    }

    /**
     * The launcher with the storage permission granted, as a player who allowed it; returns the
     * intent it started the game with.
     */
    protected Intent launch() {
        // Only the write permission is granted; the read permission is registered as dangerous but
        // left ungranted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoadResActivity loader = open(Robolectric.buildActivity(LoadResActivity.class)).get();
        // Runs what the launcher posted, which is where it starts the next activity.
        idle();
        // Null if the launcher has started nothing by then.
        return shadowOf(loader).getNextStartedActivity();
    }

    /**
     * Launcher, then the game activity, splash and init, until Unity has its login answer.
     */
    protected MainActivity startGame() {
        Intent intent = launch();
        // The game activity gets the launcher's own intent, extras included.
        MainActivity game = open(Robolectric.buildActivity(MainActivity.class, intent)).get();
        // The login message to Unity marks that splash and init are done; whether it reports true
        // or false is not checked.
        waitFor(() -> sent("sdkBridge.LoginCallBack("));
        return game;
    }

    protected ActivityController<MainActivity> gameController() {
        // Like startGame, but returns the controller at once, for tests that drive pause and
        // resume themselves.
        return open(Robolectric.buildActivity(MainActivity.class, launch()));
    }

    protected static void idle() {
        // Runs only the tasks already due; unlike waitFor, it does not move the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets time pass on the main thread (50 ms of the looper's clock a step) while the
     * server answers, until the condition holds; fails after 20 s.
     */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is real time, not looper time: a condition needing 2000 ms of looper time
        // takes 40 steps, about 200 ms of sleep plus the work done.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            // Checked before each step, so a condition that is already true returns at once
            // without advancing the clock.
            assertTrue("timed out; Unity got " + unityMessages(), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The real sleep lets threads outside the looper, such as HTTP callbacks, make
                // progress.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Lets the main thread run for a while of the looper's clock, for what should not happen.
     */
    protected static void settle(long millis) {
        // Steps of 50 ms, rounded up: settle(200) is 4 steps, and settle(120) would be 3 steps,
        // 150 ms.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The app's manifest meta-data as the app reads it, for a test to change.
     */
    protected Bundle metaData() {
        // The shadow's internal package info is the copy the app reads, so a change must be made
        // before the app reads its meta-data, that is, before startGame.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    /**
     * The tracked events with that id that reached the server stand-in, made during this test.
     */
    protected List<Map<String, Object>> tracked(String eventId) {
        List<Map<String, Object>> events = new ArrayList<>();
        // Holds TRACKED's lock while iterating, so another thread adding under that lock cannot
        // interleave.
        synchronized (SdkServer.TRACKED) {
            for (Map<String, Object> event : SdkServer.TRACKED) {
                // time must be a Number; both the id and the start time must match for an event to
                // count.
                if (eventId.equals(event.get("eventId")) && ((Number) event.get("time")).longValue() >= testStart) {
                    events.add(event);
                }
            }
        }
        return events;
    }

    protected static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        // A fresh copy of the log's messages in order; clearing the log later does not change it.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            messages.add(item.msg);
        }
        return messages;
    }

    protected static boolean sent(String prefix) {
        for (String message : unityMessages()) {
            // Prefix match: sent("sdkBridge.LoginCallBack(") holds for a true and a false answer
            // alike.
            if (message.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    protected static void clearUnityMessages() {
        // Clears every tag ShadowLog holds, not only Unity's, including BtsdkLog, which a test may
        // be waiting on.
        ShadowLog.clear();
    }
}
