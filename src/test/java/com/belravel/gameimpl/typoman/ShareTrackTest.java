/*
 * Covers sharing, the forum link and event tracking. Shares go through the share dialog with its
 * cancel test switch and reply in the ShareCallBack message built from SHARED. Stage and role
 * events are checked in SdkServer's APP_EVENTS list, the tracked events and the test leaderboard.
 * The last test shows how unflushed events wait for a later flush and which role they carry.
 */
package com.belravel.gameimpl.typoman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.belravel.seasdk.UbSDKManager;
import com.facebook.share.widget.ShareDialog;
import com.garvobex.data.business.UbSaTrackManager;
import com.garvobex.seasdk.btcore.common.entity.RoleInfo;
import com.garvobex.seasdk.btcore.common.forum.ForumObject;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.Collections;
import java.util.Map;

import sdkserver.SdkServer;

public class ShareTrackTest extends AppTest {
    /**
     * Common prefix of every share reply; each test appends the result and the closing characters.
     */
    private static final String SHARED = "sdkBridge.ShareCallBack({\"platform\":\"FB\",\"result\":\"";

    @Test
    public void shareWithFbSucceedsAndIsTracked() {
        MainActivity game = startGame();
        clearUnityMessages();
        game.shareWithFb("https://typoman.example/level/3", "");
        waitFor(() -> sent(SHARED));
        assertEquals(Collections.singletonList(SHARED + "success\"})"), unityMessages());
        waitFor(() -> !tracked("500334").isEmpty() && !tracked("500120").isEmpty());
    }

    @Test
    public void shareFallsBackCancelsAndFails() {
        MainActivity game = startGame();
        clearUnityMessages();
        // An empty link and picture still share successfully.
        game.shareWithFb("", "");
        waitFor(() -> sent(SHARED));
        assertEquals(SHARED + "success\"})", unityMessages().get(0));

        // The share dialog test switch makes the player cancel.
        ShareDialog.setPlayerCancelsForTest(true);
        clearUnityMessages();
        game.shareWithFb("https://typoman.example", "");
        waitFor(() -> sent(SHARED));
        assertEquals(SHARED + "cancel\"})", unityMessages().get(0));
        ShareDialog.setPlayerCancelsForTest(false);

        clearUnityMessages();
        // A picture path that does not exist makes the share fail.
        game.shareWithFb("", "/no/such/picture.png");
        waitFor(() -> sent(SHARED));
        assertEquals(SHARED + "fail\"})", unityMessages().get(0));
        // Polls until this event has been tracked twice during the three shares.
        waitFor(() -> tracked("500383").size() == 2);
    }

    @Test
    public void forumOpensThePlatformsForumPage() {
        MainActivity game = startGame();
        UbSDKManager.getInstance().forum(game, new ForumObject("FB"));
        idle();
        Intent browser = Shadows.shadowOf(game).getNextStartedActivity();
        // FB maps to a browser view intent for the platform's forum page.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.facebook.com/groups/typomangame", browser.getDataString());
    }

    @Test
    public void trackStageSendsTheAppEventTheStageAndTheScore() {
        MainActivity game = startGame();
        // A numeric stage sends one app event with its token, tracks the stage and submits the
        // number as the leaderboard score.
        game.trackStage("105");
        waitFor(() -> SdkServer.APP_EVENTS.size() == 1 && !tracked("500340").isEmpty() && !tracked("500385").isEmpty());
        assertEquals("105", SdkServer.APP_EVENTS.get(0).get("eventName"));
        assertEquals("p6oox5", SdkServer.APP_EVENTS.get(0).get("eventToken"));
        assertEquals("105", ((Map<?, ?>) tracked("500340").get(0).get("properties")).get("section"));
        String board = app.getString(app.getResources().getIdentifier("games_leaderboards_id", "string", app.getPackageName()));
        // The test leaderboard client reports the best score under the board id read from
        // resources.
        assertEquals(Long.valueOf(105), Games.getLeaderboardsClient(game, GoogleSignIn.getLastSignedInAccount(game)).getBestScore(board));

        // A non-numeric stage is only tracked; no app event or score event follows.
        game.trackStage("boss");
        waitFor(() -> tracked("500340").size() == 2);
        assertEquals(1, tracked("500385").size());
        assertEquals(1, SdkServer.APP_EVENTS.size());

        game.trackGameOver("boss");
        // The JSON gives the event id, its properties and a flush flag, and the properties are
        // tracked unchanged.
        game.ubSensorsTrack("{\"eventId\":\"600001\",\"properties\":{\"hint\":\"used\"},\"isFlush\":true}");
        game.ubLog("hello");
        waitFor(() -> !tracked("500341").isEmpty() && !tracked("600001").isEmpty());
        assertEquals("used", ((Map<?, ?>) tracked("600001").get(0).get("properties")).get("hint"));
    }

    @Test
    public void newRoleEventsCarryTheirShippedTokens() {
        MainActivity game = startGame();
        game.onFinishNewRoleTutorial();
        // Waiting after each call fixes the order of the two app events.
        waitFor(() -> SdkServer.APP_EVENTS.size() == 1);
        game.onObtainNewRolePack();
        waitFor(() -> SdkServer.APP_EVENTS.size() == 2);
        assertEquals("newRole_tutorial", SdkServer.APP_EVENTS.get(0).get("eventName"));
        assertEquals("k3v9tq", SdkServer.APP_EVENTS.get(0).get("eventToken"));
        assertEquals("newRole_pack", SdkServer.APP_EVENTS.get(1).get("eventName"));
        assertEquals("w7m2xa", SdkServer.APP_EVENTS.get(1).get("eventToken"));
    }

    @Test
    public void unflushedEventsWaitForTheNextFlushAndCarryTheCurrentRole() {
        MainActivity game = startGame();
        // The launch events are awaited first so they cannot mix with the events below.
        waitFor(() -> !tracked("500005").isEmpty() && !tracked("500001").isEmpty());

        // An unflushed event is held back and is still absent after 500 ms.
        UbSaTrackManager.sensorsTrack("600002", null, false);
        settle(500);
        assertTrue(tracked("600002").isEmpty());
        UbSDKManager.getInstance().updateRoleInfo(new RoleInfo.Builder().userId(game.getUserId_2()).roleId("r7").roleName("Ink").serverId("s2").build());
        UbSaTrackManager.sensorsTrack("600003", null, true);
        waitFor(() -> !tracked("600002").isEmpty() && !tracked("600003").isEmpty());
        // The held event keeps the role it was tracked with, the player's id, while the event
        // after the update carries r7.
        assertEquals(game.getUserId_2(), tracked("600002").get(0).get("roleId"));
        assertEquals("r7", tracked("600003").get(0).get("roleId"));
        assertEquals("Ink", tracked("600003").get(0).get("roleName"));

        UbSDKManager.getInstance().updateRoleInfo(null);
        UbSaTrackManager.sensorsTrack("600004", null, true);
        waitFor(() -> !tracked("600004").isEmpty());
        // With the role info cleared, new events carry no role id.
        assertNull(tracked("600004").get(0).get("roleId"));
    }
}
