/*
 * Drives ad plays through the game activity and checks two things: the status messages Unity
 * receives, built from SCREEN or INCENTIVE plus a status code and a closing brace, and the tracked
 * events that reach SdkServer. SdkServer.adPlatformId sets the platform the server names for a
 * play; @Before makes it 2. Each test clears the Unity log just before the play, so earlier login
 * messages do not count toward the exact lists compared.
 */
package com.belravel.gameimpl.typoman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.garvobex.onesdk.ad.common.event.AdEventsManager;
import com.garvobex.onesdk.ad.common.event.constant.EventType;
import com.garvobex.onesdk.ad.manager.BaitianAdSDKManager;
import com.garvobex.onesdk.ad.manager.listener.BaitianAdListener;
import com.vungle.publisher.VunglePub;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sdkserver.SdkServer;

public class AdsTest extends AppTest {
    /**
     * Messages are matched by prefix: appending a code such as 7 matches that status only, while
     * the bare prefix matches any screen-ad status.
     */
    private static final String SCREEN = "sdkBridge.AdsStatusUpdate({\"adsType\":\"1\",\"statusCode\":";
    private static final String INCENTIVE = "sdkBridge.AdsStatusUpdate({\"adsType\":\"0\",\"statusCode\":";

    @Test
    public void screenAdPlaysOnTheRulesPlatform() {
        // Set before startGame, so platform 1 is in place for the very first request.
        SdkServer.adPlatformId = 1;
        MainActivity game = startGame();
        clearUnityMessages();
        game.playScreenAd();
        waitFor(() -> sent(SCREEN + "7"));
        // Exactly two statuses, 4 then 7, and nothing else since the clear.
        assertEquals(Arrays.asList(SCREEN + "4})", SCREEN + "7})"), unityMessages());
        // Tracked events may arrive after the Unity messages, so this waits instead of asserting
        // at once.
        waitFor(() -> !tracked("500344").isEmpty());
    }

    @Test
    public void incentiveAdPlaysAndRewards() {
        MainActivity game = startGame();
        clearUnityMessages();
        game.playIncentiveAd();
        waitFor(() -> sent(INCENTIVE + "7"));
        // An incentive play adds a 5 between 4 and 7, unlike the screen play in the test above.
        assertEquals(Arrays.asList(INCENTIVE + "4})", INCENTIVE + "5})", INCENTIVE + "7})"), unityMessages());
        // Waits for exactly one app event, so its fields can be read at index 0.
        waitFor(() -> !tracked("500387").isEmpty() && SdkServer.APP_EVENTS.size() == 1);
        assertEquals("click_ads", SdkServer.APP_EVENTS.get(0).get("eventName"));
        assertEquals("p4c8ze", SdkServer.APP_EVENTS.get(0).get("eventToken"));

        // A second play in the same activity, now with platform 1. It must give the same three
        // statuses, and the last ad config read from VunglePub must show the close prompt's title,
        // text and two buttons joined by |.
        SdkServer.adPlatformId = 1;
        clearUnityMessages();
        game.playIncentiveAd();
        waitFor(() -> sent(INCENTIVE + "7"));
        assertEquals(Arrays.asList(INCENTIVE + "4})", INCENTIVE + "5})", INCENTIVE + "7})"), unityMessages());
        assertEquals("Close this video?|You will lose your reward.|Close video|Keep watching", VunglePub.getInstance().getLastAdConfig().toString());
    }

    @Test
    public void playErrorsAreRetriedThreeTimesThenReported() {
        MainActivity game = startGame();
        // Set after startGame, so login used the default 2 and only the ad plays meet platform 9.
        SdkServer.adPlatformId = 9;
        clearUnityMessages();
        game.playScreenAd();
        // After 2900 ms of looper time exactly one attempt is tracked and Unity has heard nothing,
        // so failed attempts are not reported one by one.
        settle(2900);
        assertEquals(1, tracked("500396").size());
        assertTrue(unityMessages().isEmpty());
        waitFor(() -> sent(SCREEN));
        // After the retries comes a single status 3, with three tracked attempts in all.
        assertEquals(Arrays.asList(SCREEN + "3})"), unityMessages());
        assertEquals(3, tracked("500396").size());

        clearUnityMessages();
        game.playScreenAd();
        // Waits until the play error is logged, then logs in while the ad is still retrying.
        waitFor(() -> ShadowLog.getLogsForTag("BtsdkLog").stream().anyMatch(log -> log.msg.startsWith("AdSDK->onPlayError")));
        game.login();
        waitFor(() -> sent(SCREEN));
        // The login answer comes first and the ad's 3 after it, so logging in mid-retry neither
        // drops nor moves ahead of the pending report.
        assertEquals(Arrays.asList("sdkBridge.LoginCallBack(true)", SCREEN + "3})"), unityMessages());
    }

    @Test
    public void loadErrorsAfterTheRetriesAreReported() {
        // Empties the Google screen-ad unit id before start, so the app reads the empty value at
        // launch.
        metaData().putString("btAdGoogleScreenUnitId", "");
        MainActivity game = startGame();
        clearUnityMessages();
        game.playScreenAd();
        // Waits for exactly three messages, then checks their order: 2, 3, 2.
        waitFor(() -> unityMessages().size() == 3);
        assertEquals(Arrays.asList(SCREEN + "2})", SCREEN + "3})", SCREEN + "2})"), unityMessages());
    }

    @Test
    public void failingRuleRequestEndsInASystemError() throws Exception {
        MainActivity game = startGame();
        // Stopped only after startGame, so login succeeded and only the ad's rule request fails.
        SdkServer.stop();
        try {
            clearUnityMessages();
            game.playIncentiveAd();
            // Expects one message only, 6, with no play statuses before it.
            waitFor(() -> sent(INCENTIVE));
            assertEquals(Arrays.asList(INCENTIVE + "6})"), unityMessages());
        } finally {
            SdkServer.start();
        }
    }

    @Test
    public void offlinePlayIsReportedWithoutRetry() {
        MainActivity game = startGame();
        // No active network from here on; login already happened with the default connectivity.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        clearUnityMessages();
        game.playScreenAd();
        // 7000 ms of looper time, well past the 2900 ms in which the retry test sees its first
        // tracked attempt, yet none may be tracked here.
        settle(7000);
        // Only the first message is checked; its status must be 1.
        assertEquals(SCREEN + "1})", unityMessages().get(0));
        assertTrue(tracked("500396").isEmpty());
    }

    @Test
    public void onlyTheRequestedPlatformsEventsReachTheGame() {
        MainActivity game = startGame();
        game.playScreenAd();
        waitFor(() -> sent(SCREEN + "7"));
        clearUnityMessages();
        // Posted straight to AdEventsManager: this close event names platform 3, not the 2 this
        // play used, and must be dropped.
        AdEventsManager.getInstance().postEvent(EventType.AD_VIDEO_CLOSE, 0, "other platform", 3, 1);
        settle(200);
        assertTrue(unityMessages().isEmpty());
        // The same close event for platform 2 must reach Unity as 7.
        AdEventsManager.getInstance().postEvent(EventType.AD_VIDEO_CLOSE, 0, "rule's platform", 2, 1);
        settle(200);
        assertEquals(Arrays.asList(SCREEN + "7})"), unityMessages());
    }

    @Test
    public void pausedActivityPlaysNoIncentiveAdUntilResumed() {
        // gameController returns without waiting, so the login message is awaited here to know the
        // game is ready.
        ActivityController<MainActivity> controller = gameController();
        waitFor(() -> sent("sdkBridge.LoginCallBack("));
        // While paused, a play request must produce no incentive status at all within 1000 ms.
        controller.pause();
        clearUnityMessages();
        controller.get().playIncentiveAd();
        settle(1000);
        assertFalse(sent(INCENTIVE));
        // After resume a fresh play request goes through; the request made while paused is not
        // required to.
        controller.resume();
        controller.get().playIncentiveAd();
        waitFor(() -> sent(INCENTIVE + "7"));
    }

    @Test
    public void runtime100PlaysInmobiAds() {
        final List<String> heard = new ArrayList<>();
        // A bare Activity opened through open, so closeActivities destroys it after the test.
        Activity activity = open(Robolectric.buildActivity(Activity.class)).get();
        // Calls the ad manager directly with runtime 100 and records init, start, error, close and
        // reward callbacks by platform id; the other callbacks are left empty.
        BaitianAdSDKManager.init(activity, 100, new BaitianAdListener() {
            public void onInitSuccess(int adPlatformId, int adType) {
                heard.add("init" + adPlatformId);
            }

            public void onInitFail(int adPlatformId, String errorMsg, int errorCode, int adType) {
            }

            public void onLoadStart(String adSpaceId, int adPlatformId, int adType) {
            }

            public void onLoadError(int adPlatformId, String errorTitle, int errorCode, int adType) {
            }

            public void onPlayStart(String adSpaceId, int adPlatform, int adType) {
                heard.add("start" + adPlatform);
            }

            public void onPlayError(int code, String errorTitle, int adPlatform, int adType) {
                heard.add("error" + adPlatform);
            }

            public void onPlayEnd(String adSpaceId, int adType, int adPlatformId) {
            }

            public void onVideoOpen(int adPlatformId, int adType) {
            }

            public void onVideoClose(int adPlatformId, int adType) {
                heard.add("close" + adPlatformId);
            }

            public void onUserGetReward(String currency, int amount, int adPlatform, int adType) {
                heard.add("reward" + adPlatform);
            }

            public void onUserLeftApp(int adPlatformId, int adType) {
            }

            public void onAutoCacheAdAvailable(String adSpaceId, int adType, int adPlatformId) {
            }
        });
        idle();
        // Both platforms 4 and 2 must report init; the recorded list is the failure message.
        assertTrue(heard.toString(), heard.contains("init4") && heard.contains("init2"));
        SdkServer.adPlatformId = 4;
        heard.clear();
        // The server names platform 4 for this play of ad space 100001.
        BaitianAdSDKManager.getInstance().playIncentiveAd(activity, "100001");
        waitFor(() -> heard.contains("close4"));
        // Exactly start, reward and close on platform 4, in that order, with no play error.
        assertEquals(Arrays.asList("start4", "reward4", "close4"), heard);
    }
}
