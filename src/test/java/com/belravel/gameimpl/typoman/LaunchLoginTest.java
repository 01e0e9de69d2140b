/*
 * Covers start-up and account handling: init and automatic login, the splash after recreation,
 * logout, init failures, login failures, runtime permissions and the locale switch. Failures are
 * produced by changing shared static state: SdkServer is stopped and restarted, and its GAMES,
 * ACCOUNTS and BANNED tables are edited. App metadata and the sign-in and network test switches
 * are changed as well. Each test restores what it changed, at the end or in a finally block, so
 * later tests again see a running server that offers the GP login.
 */
package com.belravel.gameimpl.typoman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belravel.seasdk.UbSDKManager;
import com.garvobex.seasdk.btcore.app.LoadResActivity;
import com.garvobex.seasdk.btcore.common.util.SharedPreferencesUtils;
import com.garvobex.seasdk.btcore.common.util.permission.BTPermissionChecker;
import com.garvobex.seasdk.btcore.widget.LoadingDialog;
import com.garvobex.seasdk.btcore.widget.PermissionView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import sdkserver.SdkServer;

public class LaunchLoginTest extends AppTest {

    @Test
    public void launchInitsAndLogsIn() {
        MainActivity game = startGame();
        // The launch sends exactly these three bridge messages in this order, with the lifecycle
        // notice first.
        assertEquals(Arrays.asList("sdkBridge.SdkLife(onCreate)", "sdkBridge.InitCallBack(true)", "sdkBridge.LoginCallBack(true)"), unityMessages());
        // The id is a 1 followed by five digits, for example 100042.
        assertTrue(game.getUserId_2().matches("1\\d{5}"));
        // The login result is persisted under LOGIN_SP_RESULT and includes the player's id.
        assertTrue(SharedPreferencesUtils.getString("LOGIN_SP_RESULT").contains(game.getUserId_2()));
        // One launch logs in once, so exactly one event of this id is tracked.
        assertEquals(1, tracked("500002").size());
    }

    @Test
    public void splashCoversTheGameAgainWhenItIsRecreatedDuringTheSplash() {
        ActivityController<MainActivity> controller = gameController();
        // Recreating during the splash must put the splash back on top of the game.
        controller.recreate();
        ViewGroup decor = (ViewGroup) controller.get().getWindow().getDecorView();
        boolean splash = false;
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            // The splash is recognised as a LinearLayout in the decor view whose first child is an
            // ImageView; the |= keeps a match found on any earlier child.
            splash |= child instanceof LinearLayout && ((LinearLayout) child).getChildAt(0) instanceof ImageView;
        }
        assertTrue(splash);
    }

    @Test
    public void logoutClearsTheLoginAndSignsOut() {
        startGame();
        UbSDKManager.getInstance().logout();
        waitFor(() -> !UbSDKManager.getInstance().hasLogin());
        assertNull(SharedPreferencesUtils.getString("LOGIN_SP_RESULT"));
        // Logout clears both the stored login and the Google sign-in.
        assertNull(GoogleSignIn.getLastSignedInAccount(app));
        // A second logout while already logged out must leave the state logged out without
        // failing.
        UbSDKManager.getInstance().logout();
        idle();
        assertFalse(UbSDKManager.getInstance().hasLogin());
    }

    @Test
    public void initFailsWhenTheServerIsDownRefusesOrOffersNoLoginAndARetryRunsAgain() throws Exception {
        // Stopping the server before the activity is created makes its first init fail.
        SdkServer.stop();
        MainActivity game = gameController().get();
        waitFor(() -> sent("sdkBridge.InitCallBack("));
        // Index 1, because the lifecycle message SdkLife(onCreate) is always sent first.
        assertEquals("sdkBridge.InitCallBack(false)", unityMessages().get(1));
        try {
            SdkServer.start();
            // With this id the running server refuses init.
            metaData().putString("garvobexId", "4242");
            clearUnityMessages();
            UbSDKManager.getInstance().init(game);
            // The loading dialog is shown while init runs and hidden once the callback has been
            // sent.
            assertTrue(LoadingDialog.isShowing());
            waitFor(() -> sent("sdkBridge.InitCallBack("));
            assertFalse(LoadingDialog.isShowing());
            assertTrue(unityMessages().contains("sdkBridge.InitCallBack(false)"));

            metaData().putString("garvobexId", "10086");
            // A null platform list for the game means no login is offered, which also fails init.
            SdkServer.GAMES.put(10086.0, null);
            clearUnityMessages();
            UbSDKManager.getInstance().init(game);
            waitFor(() -> sent("sdkBridge.InitCallBack("));
            assertTrue(unityMessages().contains("sdkBridge.InitCallBack(false)"));

            // Once GP is offered again, a retried init succeeds and goes straight on to log in.
            SdkServer.GAMES.put(10086.0, new ArrayList<>(Arrays.asList("GP")));
            clearUnityMessages();
            UbSDKManager.getInstance().init(game);
            waitFor(() -> sent("sdkBridge.LoginCallBack("));
            assertEquals(Arrays.asList("sdkBridge.InitCallBack(true)", "sdkBridge.LoginCallBack(true)"), unityMessages());
        } finally {
            // Restores the default entry even if an assertion fails, because GAMES is static and
            // shared with other tests.
            SdkServer.GAMES.put(10086.0, new ArrayList<>(Arrays.asList("GP")));
        }
    }

    @Test
    public void loginRefusedOfflineCancelledOrUnanswered() throws Exception {
        MainActivity game = startGame();
        UbSDKManager.getInstance().logout();
        waitFor(() -> !UbSDKManager.getInstance().hasLogin());
        // The server table is iterated under its own lock. Each key's text after the first '/' is
        // banned, for example "GP/abc" becomes "abc". A key without '/' gives indexOf -1, so the
        // whole key is banned.
        synchronized (SdkServer.ACCOUNTS) {
            for (String key : SdkServer.ACCOUNTS.keySet()) {
                SdkServer.BANNED.add(key.substring(key.indexOf('/') + 1));
            }
        }
        clearUnityMessages();
        game.login();
        waitFor(() -> sent("sdkBridge.LoginCallBack("));
        assertEquals(Arrays.asList("sdkBridge.LoginCallBack(false)"), unityMessages());
        assertEquals("This account is banned", ShadowToast.getTextOfLatestToast());
        assertFalse(UbSDKManager.getInstance().hasLogin());
        // The sign-out after a ban runs asynchronously, so it is polled.
        waitFor(() -> GoogleSignIn.getLastSignedInAccount(app) == null);
        SdkServer.BANNED.clear();

        SdkServer.stop();
        clearUnityMessages();
        game.login();
        waitFor(() -> sent("sdkBridge.LoginCallBack("));
        assertEquals("sdkBridge.LoginCallBack(false)", unityMessages().get(0));
        // The expected toast is resolved by resource name at runtime.
        assertEquals(app.getString(app.getResources().getIdentifier("tips_noRespond", "string", app.getPackageName())), ShadowToast.getTextOfLatestToast());
        SdkServer.start();

        // A cancelled Google sign-in must also answer false.
        GoogleSignIn.setSignInStatusForTest(GoogleSignInStatusCodes.SIGN_IN_CANCELLED);
        clearUnityMessages();
        game.login();
        waitFor(() -> sent("sdkBridge.LoginCallBack("));
        assertEquals(Arrays.asList("sdkBridge.LoginCallBack(false)"), unityMessages());
        GoogleSignIn.setSignInStatusForTest(GoogleSignInStatusCodes.SUCCESS);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device offline. The refusal comes without a server round
        // trip, so idle is enough.
        shadowOf(cm).setActiveNetworkInfo(null);
        clearUnityMessages();
        game.login();
        idle();
        assertEquals(Arrays.asList("sdkBridge.LoginCallBack(false)"), unityMessages());
    }

    @Test
    public void deniedPermissionsFailInitShowTheListAndForcedOnesAreAskedAgain() {
        // With an empty force list, the denied permission is not asked for again.
        metaData().putString("btPermissionForceAgrees", "");
        android.content.Intent intent = launch();
        // Storage is denied before the activity is built, so the start-up check has to request it.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity game = open(Robolectric.buildActivity(MainActivity.class, intent)).get();
        waitFor(() -> shadowOf(game).getLastRequestedPermission() != null);
        String[] asked = shadowOf(game).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // Every permission that was asked for is answered as denied.
        int[] denied = new int[asked.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        game.onRequestPermissionsResult(BTPermissionChecker.REQUEST_CODE, asked, denied);
        waitFor(() -> sent("sdkBridge.InitCallBack("));
        assertTrue(unityMessages().contains("sdkBridge.InitCallBack(false)"));
        // A denied start-up permission fails init and adds the permission list view to the window.
        assertTrue(permissionView(game) != null);

        // Now storage is forced, so the loader must keep asking for it.
        metaData().putString("btPermissionForceAgrees", Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoadResActivity loader = open(Robolectric.buildActivity(LoadResActivity.class)).get();
        idle();
        Object firstRequest = shadowOf(loader).getLastRequestedPermission();
        String[] forced = shadowOf(loader).getLastRequestedPermission().requestedPermissions;
        loader.onRequestPermissionsResult(BTPermissionChecker.REQUEST_CODE, forced, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        // Drains every started activity; each must be a permission request, which shows the game
        // was not started.
        for (android.content.Intent started; (started = shadowOf(loader).getNextStartedActivity()) != null; ) {
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started.getAction());
        }
        PermissionView view = permissionView(loader);
        // Fixed view path: the view's first child holds the button row at index 2, and the row's
        // third button asks again.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) view.getChildAt(0)).getChildAt(2);
        buttons.getChildAt(2).performClick();
        idle();
        assertNull(permissionView(loader));
        // A new request object proves the forced permission was asked again rather than the old
        // request being read twice.
        assertNotSame(firstRequest, shadowOf(loader).getLastRequestedPermission());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(loader).getLastRequestedPermission().requestedPermissions[0]);
    }

    /**
     * Scans only the decor view's direct children and returns the first PermissionView, or null
     * when none is attached.
     */
    private static PermissionView permissionView(android.app.Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof PermissionView) {
                return (PermissionView) decor.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void changeLocaleGivesTheChosenLanguage() {
        Context french = UbSDKManager.getInstance().changeLocale(app, "fr");
        // The returned context's first configured locale is French.
        assertEquals("fr", french.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
