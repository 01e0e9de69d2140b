/*
 * Checks purchases and purchase history through the bridge. Orders are read from SdkServer's
 * static order store, and billing, sign-in and network test switches steer the outcome. Each reply
 * is one PayCallBack or QueryCallBack message whose JSON holds the callback info and a result
 * code, or the owned products.
 */
package com.belravel.gameimpl.typoman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.android.billingclient.api.BillingClient;
import com.belravel.seasdk.UbSDKManager;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import sdkserver.SdkServer;

public class PayTest extends AppTest {

    /**
     * Linear search of the server's orders under their lock, returning the first order whose
     * gameOrderId matches, or null when there is none.
     */
    private static Map<String, Object> order(String gameOrderId) {
        synchronized (SdkServer.ORDERS) {
            for (Map<String, Object> order : SdkServer.ORDERS.values()) {
                if (gameOrderId.equals(order.get("gameOrderId"))) {
                    return order;
                }
            }
        }
        return null;
    }

    @Test
    public void unpaidPurchaseFailsAndAPaidOneIsRestored() {
        MainActivity game = startGame();
        clearUnityMessages();
        game.startPay("gem_pack", "Gem pack", "0.99", "cb-1", "go-1", "sig");
        waitFor(() -> sent("sdkBridge.PayCallBack("));
        // An unpaid purchase answers result "1" and leaves the server order created but unpaid,
        // owned by the player.
        assertEquals(Collections.singletonList("sdkBridge.PayCallBack({\"callBackInfo\":\"cb-1\",\"result\":\"1\"})"), unityMessages());
        assertEquals("created", order("go-1").get("status"));
        assertEquals(game.getUserId_2(), order("go-1").get("userId"));

        clearUnityMessages();
        game.queryHistoryOrder();
        waitFor(() -> sent("sdkBridge.QueryCallBack("));
        // Nothing paid yet, so the history is empty.
        assertEquals(Collections.singletonList("sdkBridge.QueryCallBack({\"ownGoods\":[]})"), unityMessages());

        // Switches billing so the next purchase is paid.
        BillingClient.setPaidForTest(true);
        clearUnityMessages();
        game.startPay("gem_pack", "Gem pack", "0.99", "cb-2", "go-2", "sig");
        waitFor(() -> sent("sdkBridge.PayCallBack("));
        // A paid purchase answers result "0", marks the order paid and tracks the platform.
        assertEquals(Collections.singletonList("sdkBridge.PayCallBack({\"callBackInfo\":\"cb-2\",\"result\":\"0\"})"), unityMessages());
        assertEquals("paid", order("go-2").get("status"));
        waitFor(() -> !tracked("500384").isEmpty());
        assertEquals("GP", ((Map<?, ?>) tracked("500384").get(0).get("properties")).get("platform"));

        clearUnityMessages();
        game.queryHistoryOrder();
        waitFor(() -> sent("sdkBridge.QueryCallBack("));
        // The paid product now appears in the history.
        assertEquals(Collections.singletonList("sdkBridge.QueryCallBack({\"ownGoods\":[\"gem_pack\"]})"), unityMessages());
        waitFor(() -> !tracked("500391").isEmpty());
    }

    @Test
    public void offlinePayIsAnsweredAtOnceWithoutAnOrder() {
        MainActivity game = startGame();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        clearUnityMessages();
        game.startPay("gem_pack", "Gem pack", "0.99", "cb-off", "go-off", "sig");
        // The reply comes without a server call; settle gives it time before the check.
        settle(500);
        assertEquals(Collections.singletonList("sdkBridge.PayCallBack({\"callBackInfo\":\"cb-off\",\"result\":\"2\"})"), unityMessages());
        // Offline, no order is created.
        assertEquals(null, order("go-off"));
    }

    @Test
    public void payAndQueryWhileLoggedOutLogInFirst() {
        MainActivity game = startGame();
        UbSDKManager.getInstance().logout();
        waitFor(() -> !UbSDKManager.getInstance().hasLogin());
        clearUnityMessages();
        game.startPay("coins", "Coins", "1.99", "cb-parked", "go-parked", "sig");
        waitFor(() -> sent("sdkBridge.PayCallBack("));
        // A purchase while logged out first logs in, then carries on with the same order.
        assertEquals(Arrays.asList("sdkBridge.LoginCallBack(true)", "sdkBridge.PayCallBack({\"callBackInfo\":\"cb-parked\",\"result\":\"1\"})"), unityMessages());
        assertEquals("created", order("go-parked").get("status"));

        UbSDKManager.getInstance().logout();
        waitFor(() -> !UbSDKManager.getInstance().hasLogin());
        GoogleSignIn.setSignInStatusForTest(GoogleSignInStatusCodes.SIGN_IN_FAILED);
        clearUnityMessages();
        game.startPay("coins", "Coins", "1.99", "cb-lost", "go-lost", "sig");
        game.queryHistoryOrder();
        // With sign-in failing, pay and query each start their own login, so two
        // LoginCallBack(false) messages surround the two failure replies; waiting for four
        // messages covers all of them.
        waitFor(() -> unityMessages().size() == 4);
        assertEquals(Arrays.asList("sdkBridge.LoginCallBack(false)", "sdkBridge.QueryCallBack()", "sdkBridge.PayCallBack({\"callBackInfo\":\"cb-lost\",\"result\":\"1\"})",
                "sdkBridge.LoginCallBack(false)"), unityMessages());
        assertEquals(null, order("go-lost"));
    }

    @Test
    public void queryFailsWhenTheServerIsDown() throws Exception {
        MainActivity game = startGame();
        SdkServer.stop();
        try {
            clearUnityMessages();
            game.queryHistoryOrder();
            waitFor(() -> sent("sdkBridge.QueryCallBack("));
            // A failed query answers with an empty QueryCallBack.
            assertEquals(Collections.singletonList("sdkBridge.QueryCallBack()"), unityMessages());
        } finally {
            SdkServer.start();
        }
    }

    @Test
    public void payInfoIsTheSortedKeyValueString() {
        MainActivity game = startGame();
        String user = game.getUserId_2();
        // Keys are joined as key=value with & in alphabetical order; role id and role name are the
        // user id, and both server fields are 1.
        assertEquals("appId=1234&callBackInfo=p1&gameOrderId=o9&productCode=gem&roleId=" + user + "&roleName=" + user
                + "&serverId=1&serverName=1&userId=" + user, game.getPayInfo("gem", "p1", "o9"));
        // Guards against an empty user, which would still let the string above match.
        assertTrue(user.length() > 0);
    }
}
