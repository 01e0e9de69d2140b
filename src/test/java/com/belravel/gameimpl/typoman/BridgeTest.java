/*
 * Drives the game activity's bridge methods and checks what each one starts, shows, sends back to
 * the Unity side or tracks. Each test gets an activity from the shared base helpers: startGame for
 * a launched, logged-in game, or gameController for one that is only created. It then calls one
 * bridge method and lets queued work run with idle, waitFor or settle before asserting. Started
 * activities come from the activity shadow and dialogs from the Robolectric dialog shadows.
 * Replies come from the recorded message list, which is cleared first so that only the call under
 * test is counted.
 */
package com.belravel.gameimpl.typoman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belravel.seasdk.UbSDKManager;
import com.garvobex.onesdk.common.ui.SDKDialog;
import com.garvobex.seasdk.btcore.common.constant.LifecycleEventType;
import com.garvobex.seasdk.btcore.common.event.LifecycleEvent;
import com.garvobex.seasdk.btcore.common.event.SdkEventManager;
import com.garvobex.seasdk.btcore.widget.LoadingDialog;
import com.google.android.gms.games.LeaderboardsClient;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BridgeTest extends AppTest {

    @Test
    public void leaderboardsShowForALoggedInPlayerAndLogInFirstOtherwise() {
        MainActivity game = startGame();
        game.showLeaderboards();
        idle();
        // getNextStartedActivity removes the intent from the queue, so the second half of the test
        // starts with nothing queued.
        assertEquals(LeaderboardsClient.ACTION_VIEW_LEADERBOARDS, shadowOf(game).getNextStartedActivity().getAction());

        UbSDKManager.getInstance().logout();
        // Logout finishes asynchronously, so polling hasLogin keeps the next showLeaderboards from
        // running against a half-finished logout.
        waitFor(() -> !UbSDKManager.getInstance().hasLogin());
        clearUnityMessages();
        game.showLeaderboards();
        // peek leaves the intent queued for the assertion below; the login must complete first,
        // which is why exactly one LoginCallBack(true) is expected before the leaderboards open.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertEquals(Collections.singletonList("sdkBridge.LoginCallBack(true)"), unityMessages());
        assertEquals(LeaderboardsClient.ACTION_VIEW_LEADERBOARDS, shadowOf(game).getNextStartedActivity().getAction());
    }

    @Test
    public void rateUsOpensTheStoreOrIsCancelledAndIsTracked() {
        MainActivity game = startGame();
        game.rateUs();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Enjoying the game? Please rate us!", shadowOf(dialog).getMessage().toString());
        // The positive button must open the store page of the app's own package.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(game).getNextStartedActivity();
        assertEquals("market://details?id=com.belravel.gameimpl.typoman", store.getDataString());
        game.rateUs();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Tracking is posted asynchronously, so the test polls until both event ids have been
        // recorded after the accepted and the cancelled dialog.
        waitFor(() -> !tracked("500006").isEmpty() && !tracked("500007").isEmpty());
    }

    @Test
    public void exitClosesTheLoadingDialogFirstThenAsksOnce() {
        MainActivity game = startGame();
        LoadingDialog.showDialog(game, "Loading", null);
        // While the loading dialog is up, exit only closes it and asks nothing.
        game.exit();
        idle();
        assertFalse(LoadingDialog.isShowing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        clearUnityMessages();
        game.exit();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to quit the game?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Collections.singletonList("sdkBridge.OnExitCallBack(0)"), unityMessages());
        // After confirming, a further exit must not open a second dialog, so the latest alert is
        // still the same instance.
        game.exit();
        assertTrue(dialog == ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backDoesNothingAndCloseGameFinishes() {
        MainActivity game = startGame();
        game.onBackPressed();
        assertFalse(game.isFinishing());
        game.closeGame();
        // settle lets posted work run for 200 ms, which closeGame needs before the activity
        // reports finishing.
        settle(200);
        assertTrue(game.isFinishing());
    }

    /**
     * EventBus subscriber that appends each lifecycle event type in the order it is delivered, so
     * the test can compare the exact sequence.
     */
    public static class LifecycleRecorder {
        final List<LifecycleEventType> types = new ArrayList<>();

        @Subscribe
        public void onLifecycleEvent(LifecycleEvent event) {
            types.add(event.getLifecycleEventType());
        }
    }

    @Test
    public void everyActivityCallbackPostsItsLifecycleEvent() {
        ActivityController<MainActivity> controller = gameController();
        LifecycleRecorder recorder = new LifecycleRecorder();
        SdkEventManager.registerImmediate(recorder);
        // The request codes and empty arrays are arbitrary; only the event each callback posts
        // matters.
        controller.get().onRequestPermissionsResult(7, new String[0], new int[0]);
        // One activity result posts two events, the game one and then the SDK one, as the expected
        // list shows.
        controller.get().onActivityResult(8, 0, null);
        controller.get().onWindowFocusChanged(true);
        controller.pause().stop().destroy();
        idle();
        // Unregistering before the assertion keeps later posts from changing the list.
        SdkEventManager.unregister(recorder);
        assertEquals(Arrays.asList(LifecycleEventType.onRequestPermissionsResult, LifecycleEventType.onGameActivityResult,
                LifecycleEventType.onSdkActivityResult, LifecycleEventType.onSdkWindowFocusChanged, LifecycleEventType.onGameActivityPause,
                LifecycleEventType.onGameActivityStop, LifecycleEventType.onGameActivityDestroy), recorder.types);
    }

    @Test
    public void smallBridgeCalls() {
        MainActivity game = gameController().get();
        // Read straight after creation, before any login has completed, so the user id is still
        // null.
        assertEquals("release", game.getSdkEnvironment());
        assertNull(game.getUserId_2());
    }

    @Test
    public void sdkDialogShowsItsMessageOrOnlyTheSpinner() {
        MainActivity game = gameController().get();
        SDKDialog dialog = new SDKDialog(game);
        dialog.showDialog("Please wait");
        TextView message = message(dialog);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("Please wait", message.getText().toString());
        // The dialog must actually be shown, not just built.
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
        dialog.dismiss();
        SDKDialog empty = new SDKDialog(game);
        // An empty message hides the text view and leaves only the spinner.
        empty.showDialog("");
        assertEquals(View.GONE, message(empty).getVisibility());
    }

    /**
     * Walks a fixed layout: the content view's first child is the panel, and the panel's second
     * child is the message text. Any change to the dialog's view order breaks this lookup with a
     * ClassCastException or a null.
     */
    private static TextView message(SDKDialog dialog) {
        ViewGroup content = dialog.findViewById(android.R.id.content);
        ViewGroup panel = (ViewGroup) content.getChildAt(0);
        return (TextView) panel.getChildAt(1);
    }
}
