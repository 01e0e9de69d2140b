/*
 * Bridges a Unity game to a native SDK manager from the Android activity that hosts the Unity
 * player. Startup runs in a fixed order: a splash view is shown, SDK init is posted only once it
 * finishes, and init success starts login. Unity calls the public methods to pay, share, query
 * orders, track stages and show ads. The listener registered in onCreate reports each outcome back
 * as a string or JSON message to the Unity object "sdkBridge". The finishSplash flag, set by the
 * splash callback, holds back key and motion input until the splash ends.
 */
package com.belravel.gameimpl.typoman;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.garvobex.data.business.UbSaTrackManager;
import com.garvobex.seasdk.btcore.common.entity.SdkPaymentInfo;
import com.garvobex.seasdk.btcore.common.share.ShareObject;
import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.BtsdkLog;
import com.garvobex.seasdk.btcore.common.util.NetworkUtils;
import com.garvobex.seasdk.btcore.common.util.RunnableHandler;
import com.garvobex.seasdk.btcore.common.util.UbStringMap;
import com.garvobex.seasdk.btcore.widget.SplashView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belravel.seasdk.AdsStatusCode;
import com.belravel.seasdk.AdsType;
import com.belravel.seasdk.SaTrackEventType;
import com.belravel.seasdk.UbSDKManager;
import com.belravel.seasdk.listener.SdkListener;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class MainActivity extends UnityPlayerActivity {

    /**
     * Numeric codes written into the "result" field of the PayCallBack JSON, so the Unity side
     * must use the same values: 0 comes from onPaySuccess, 1 from onPayFail and 2 from startPay
     * when no network is available.
     */
    private static final int PAY_SUCCESS = 0;
    private static final int PAY_FAIL = 1;
    private static final int PAY_FAIL_NETWORK = 2;
    private static final int PAY_FAIL_NEEDLOGIN = 3;
    private volatile Gson gson;

    /**
     * Creates the Gson instance on first use and reuses it afterwards for the pay callbacks, the
     * order query result and ubSensorsTrack parsing.
     */
    public Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * Null until onLogin stores it; getUserId_2 returns it and getPayInfo uses it as userId,
     * roleId and roleName.
     */
    private String userId;
    private boolean hasLogin;
    private boolean hasInit;
    /**
     * True from initSDK until onInitSuccess or onInitFail, so a second initSDK call in that window
     * returns without calling init again; after a failure it is cleared, which allows a later
     * retry.
     */
    private boolean initing;
    /**
     * Set once by the splash finish callback; until then the input overrides at the end of the
     * class swallow every key and motion event.
     */
    private boolean finishSplash;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // The finish callback sets finishSplash and then schedules initSDK 200 ms later, so SDK
        // init is never requested before the splash has ended.
        SplashView.showSplashView(this, new SplashView.SplashFinishListener() {
            @Override
            public void onFinish() {
                finishSplash = true;
                RunnableHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initSDK();
                    }
                }, 200);
            }
        });

        // Unity is told about onCreate first, and only then does the SDK manager get its own
        // onCreate call and the listener.
        unityMessage("sdkBridge", "SdkLife", "onCreate");
        UbSDKManager.getInstance().onCreate(this, bundle);
        // The listener is registered here in onCreate, while init is requested only from the
        // delayed splash callback, so the init callbacks already have a receiver.
        UbSDKManager.getInstance().setSdkListener(new SdkListener() {
            @Override
            public void onInitSuccess() {
                // Marks init as done, clears the in-progress flag and reports "true", then starts
                // login right away, so a LoginCallBack message follows the InitCallBack message.
                hasInit = true;
                initing = false;
                unityMessage("sdkBridge", "InitCallBack", "true");
                MainActivity.this.login();
                BtsdkLog.d("onInitSuccess------------");
            }

            @Override
            public void onInitFail(int errCode, String errDes) {
                // Only the in-progress flag is cleared; hasInit stays false and no login is
                // attempted after a failed init.
                initing = false;
                unityMessage("sdkBridge", "InitCallBack", "false");
                BtsdkLog.d("onInitFail--->code:" + errCode + " des:" + errDes);
            }

            @Override
            public void onLogin(String userId, String token, String account) {
                // The user id is kept for payments; the token and account are only logged and are
                // never passed to Unity.
                hasLogin = true;
                MainActivity.this.userId = userId;
                unityMessage("sdkBridge", "LoginCallBack", "true");
                BtsdkLog.d("onLogin---> userId:" + userId + " token:" + token + " account:" + account);
            }

            @Override
            public void onLoginFail() {
                unityMessage("sdkBridge", "LoginCallBack", "false");
                BtsdkLog.d("onLoginFail------------");
            }

            @Override
            public void onLogoutSuccess() {
                BtsdkLog.d("onLogoutSuccess------------");
            }

            @Override
            public void onLogoutFail() {
                BtsdkLog.d("onLogoutFail------------");
            }

            @Override
            public void onExit(int code) {
                BtsdkLog.d("onExit------------");
                // The exit code is sent as its decimal text, so code 0 arrives in Unity as "0".
                unityMessage("sdkBridge", "OnExitCallBack", "" + code);
            }

            @Override
            public void onPaySuccess(String info) {
                BtsdkLog.d("onPaySuccess->" + info);
                // Produces a JSON object with two string fields, for example result "0" and
                // callBackInfo set to the SDK's info; the code is a string because it is built
                // with "" + PAY_SUCCESS.
                Map<String, String> payInfo = new ArrayMap<>();
                payInfo.put("result", "" + PAY_SUCCESS);
                payInfo.put("callBackInfo", info);
                unityMessage("sdkBridge", "PayCallBack", getGson().toJson(payInfo));
            }

            @Override
            public void onPayFail(String info, String errDes) {
                BtsdkLog.d("onPayFail->" + info + " des:" + errDes);
                // Same shape as the success message, with result "1"; the error description is
                // only logged and never reaches Unity.
                Map<String, String> payInfo = new ArrayMap<>();
                payInfo.put("result", "" + PAY_FAIL);
                payInfo.put("callBackInfo", info);
                unityMessage("sdkBridge", "PayCallBack", getGson().toJson(payInfo));
            }

            @Override
            public void onQueryOrderSuccess(List<String> orderList) {
                // A null list is replaced by an empty one, so Unity receives {"ownGoods":[]}
                // instead of a null payload; a list ["a","b"] gives {"ownGoods":["a","b"]}.
                if (orderList == null) {
                    orderList = new ArrayList<>();
                }
                String resJson = getGson().toJson(orderList);

                unityMessage("sdkBridge", "QueryCallBack", "{\"ownGoods\":" + resJson + "}");
                BtsdkLog.d("OnQueryOrderSuccess-> resJson:" + resJson);
            }

            @Override
            public void onQueryOrderFail() {
                // A failed query sends an empty string, which Unity has to tell apart from a
                // successful query with an empty list.
                unityMessage("sdkBridge", "QueryCallBack", "");
            }

            @Override
            public void onShareSuccess(String sharePlatform) {
                // The JSON is built by string concatenation; platform "FB" yields
                // {"platform":"FB","result":"success"}, and the cancel and error callbacks send
                // "cancel" and "fail" in the same format.
                unityMessage("sdkBridge", "ShareCallBack", "{\"platform\":\"" + sharePlatform + "\",\"result\":\"success\"}");
                BtsdkLog.d("onShareSuccess platform:" + sharePlatform);
            }

            @Override
            public void onShareCancel(String sharePlatform) {
                unityMessage("sdkBridge", "ShareCallBack", "{\"platform\":\"" + sharePlatform + "\",\"result\":\"cancel\"}");
                BtsdkLog.d("onShareCancel platform:" + sharePlatform);
            }

            @Override
            public void onShareError(String sharePlatform) {
                unityMessage("sdkBridge", "ShareCallBack", "{\"platform\":\"" + sharePlatform + "\",\"result\":\"fail\"}");
                BtsdkLog.d("onShareError platform:" + sharePlatform);
            }

            @Override
            public void onAdsStatusUpdate(AdsType adsType, AdsStatusCode adsStatusCode) {
                // adsType is written as a quoted string, while statusCode is written unquoted, so
                // Unity reads it as a number.
                unityMessage("sdkBridge", "AdsStatusUpdate", "{\"adsType\":\"" + adsType.adsType + "\",\"statusCode\":" + adsStatusCode.statusCode + "}");
                BtsdkLog.d("onAdsStatusUpdate->" + adsType + adsStatusCode);
            }
        });

    }

    private void initSDK() {
        BtsdkLog.d("start initSdk ->");
        // Re-entry guard: a call made while an init is still pending returns early, and the flag
        // is set before init is handed to the UI thread.
        if (initing) {
            return;
        }
        initing = true;
        // SDK init is always run on the UI thread, whichever thread reached initSDK.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UbSDKManager.getInstance().init(MainActivity.this);
            }
        });
    }

    /**
     * May be called from the Unity side as well as from onInitSuccess; the SDK login call is
     * always posted to the UI thread.
     */
    public void login() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BtsdkLog.d("start login ->");
                UbSDKManager.getInstance().login();
            }
        });

    }

    public void shareWithFb(String url, String img) {
        BtsdkLog.d("start shareWithFb ->");
        // Only when both url and img are empty is the url replaced by the share_fb_url string
        // resource; if either one is given, both are passed to the SDK as received.
        if (TextUtils.isEmpty(img) && TextUtils.isEmpty(url)) {
            url = BTResourceUtil.findStringByName("share_fb_url");
        }

        ShareObject shareObject = ShareObject.newBuilder().sharePlatform("FB")
                .shareUrl(url)
                .imgPath(img)
                .extra(null).build();
        UbSDKManager.getInstance().share(this, shareObject);

        // The share-start analytics event is recorded as soon as sharing is requested, before any
        // outcome is known; results arrive later through the three share callbacks.
        Map<String, String> eventStr = new ArrayMap<>();
        eventStr.put("platform", "FB");
        UbSaTrackManager.sensorsTrack(SaTrackEventType.UB_SHARE_START.eventId, eventStr, true);

    }

    public void queryHistoryOrder() {
        BtsdkLog.d("start queryHistoryOrder ->");
        // Results come back asynchronously through onQueryOrderSuccess or onQueryOrderFail as a
        // QueryCallBack message.
        UbSDKManager.getInstance().queryHistoryOrder(this);
    }


    /**
     * Every callback to Unity goes through here; target names the Unity object and methodName the
     * method that receives message.
     */
    public void unityMessage(String target, String methodName, @NonNull String message) {
        UnityPlayer.UnitySendMessage(target, methodName, message);
    }

    public String getUserId_2() {
        return userId;
    }

    public String getSdkEnvironment() {
        return BTResourceUtil.findStringByName("sdk_environment");
    }

    /**
     * Returns the payment fields as key=value pairs joined by "&", sorted by key: appId,
     * callBackInfo, gameOrderId, productCode, roleId, roleName, serverId, serverName, userId.
     * Values are not encoded, and a null userId before login is appended as the text null.
     */
    public String getPayInfo(String productId, String purchaseId, String outTradeNo) {
        // The app id is read as integer meta-data and then turned into text for the map.
        String appId = BTResourceUtil.getApplicationIntMetaData("btAppId") + "";

        // This comparator gives plain String ordering, which is case-sensitive, so "roleId" sorts
        // before "roleName" because 'I' comes before 'N'.
        TreeMap<String, String> data = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        data.put("appId", appId);
        data.put("userId", userId);
        // The server fields are always "1", and both role fields reuse the user id.
        data.put("serverId", "1");
        data.put("serverName", "1");
        data.put("roleId", userId);
        data.put("roleName", userId);
        data.put("productCode", productId);
        data.put("callBackInfo", purchaseId);
        data.put("gameOrderId", outTradeNo);

        StringBuilder temp = new StringBuilder();
        Set<Map.Entry<String, String>> entries = data.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            String value = entry.getValue();
            // Only the first pair has no leading "&", because the builder is still empty at that
            // point; every later pair is prefixed with one.
            if ("".equals(temp.toString())) {
                temp.append(entry.getKey()).append("=").append(value);
            } else {
                temp.append("&").append(entry.getKey()).append("=").append(value);
            }
        }
        return temp.toString();
    }

    public void startPay(String productCode, String productName, String payAmount, String callBackInfo, String outTradeNo, String replaceSign) {
        BtsdkLog.d("start startPay ->");
        // With no network, PAY_FAIL_NETWORK is reported straight away with the caller's
        // callBackInfo and the SDK is never called; otherwise the outcome arrives later through
        // onPaySuccess or onPayFail.
        if (!NetworkUtils.isNetworkAvaiable(this)) {
            BtsdkLog.d("networkAvailable ->");
            Map<String, String> payInfo = new ArrayMap<>();
            payInfo.put("result", "" + PAY_FAIL_NETWORK);
            payInfo.put("callBackInfo", callBackInfo);
            unityMessage("sdkBridge", "PayCallBack", getGson().toJson(payInfo));
            return;
        }
        // The currency is always "USD", and replaceSign is passed through as the order signature.
        SdkPaymentInfo sdkPaymentInfo = new SdkPaymentInfo.Builder()
                .sku(productCode)
                .skuName(productName)
                .amount(payAmount)
                .currencyCode("USD")
                .callBackInfo(callBackInfo)
                .gameOrderId(outTradeNo)
                .sign(replaceSign)
                .build();
        UbSDKManager.getInstance().pay(this, sdkPaymentInfo);
    }

    /**
     * Maps stage codes to event tokens; lookup is by exact string, so "1" does not match "001".
     */
    private static final Map<String, String> stageEvents = new ArrayMap<>();

    static {
        stageEvents.put("001", "hit4et");
        stageEvents.put("002", "g5oja3");
        stageEvents.put("003", "5jpljv");
        stageEvents.put("004", "46rz38");
        stageEvents.put("005", "q6a1m7");
        stageEvents.put("006", "facomv");
        stageEvents.put("007", "dbmd80");
        stageEvents.put("008", "lxto3a");
        stageEvents.put("101", "5cdv7m");
        stageEvents.put("102", "crb0q3");
        stageEvents.put("103", "gl4u53");
        stageEvents.put("104", "b5qcpu");
        stageEvents.put("105", "p6oox5");
        stageEvents.put("106", "kz967r");
        stageEvents.put("107", "8qcf44");
        stageEvents.put("108", "ei5ta5");
        stageEvents.put("109", "lejeid");
        stageEvents.put("110", "c6a2cb");
        stageEvents.put("201", "lmnig0");
        stageEvents.put("202", "gb59pf");
        stageEvents.put("203", "rvdu30");
        stageEvents.put("204", "p12hxx");
        stageEvents.put("205", "5h0m9c");
        stageEvents.put("206", "fvc7zt");
        stageEvents.put("207", "ihwuyw");
        stageEvents.put("208", "kemtqv");
        stageEvents.put("209", "lbr7m5");
        stageEvents.put("210", "gcgrj2");
        stageEvents.put("211", "tlyalm");
        stageEvents.put("212", "5ngxxd");
        stageEvents.put("213", "hf7mya");
        stageEvents.put("214", "rs0bbz");
        stageEvents.put("215", "56782n");
        stageEvents.put("216", "2ey0la");
        stageEvents.put("301", "x2r2u0");
        stageEvents.put("302", "yske14");
        stageEvents.put("303", "ks5ehe");
        stageEvents.put("304", "byy483");
        stageEvents.put("305", "x4w796");
        stageEvents.put("306", "xauntp");
        stageEvents.put("307", "o5252b");
        stageEvents.put("308", "te0ol1");
        stageEvents.put("309", "u2h2yg");
        stageEvents.put("310", "520lx6");
        stageEvents.put("311", "c1f41n");
        stageEvents.put("312", "4xl06z");
        stageEvents.put("313", "6nq35u");
    }

    public void trackStage(String stage) {
        BtsdkLog.d(" trackStage:" + stage);
        // Only mapped stages send an SDK event, but the stage-start analytics event below is sent
        // for every stage.
        if (stageEvents.containsKey(stage)) {
            UbSDKManager.getInstance().trackEvent(stage, stageEvents.get(stage), null);
        }

        Map<String, String> eventStr = new ArrayMap<>();
        eventStr.put("section", stage);
        UbSaTrackManager.sensorsTrack(SaTrackEventType.UB_STAGE_START.eventId, eventStr, true);
        // The stage text is parsed as a number for the score, so "101" submits 101 and "001"
        // submits 1. Non-numeric text throws, the exception is caught and printed, and the
        // tracking already done still stands.
        try {
            long stageLong = Long.parseLong(stage);
            UbSDKManager.getInstance().submitScore(this, stageLong);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only the stage-over analytics event; unlike trackStage, it sends no SDK event and no
     * score.
     */
    public void trackGameOver(String stage) {
        Map<String, String> eventStr = new ArrayMap<>();
        eventStr.put("section", stage);
        UbSaTrackManager.sensorsTrack(SaTrackEventType.UB_STAGE_OVER.eventId, eventStr, true);
    }

    public void playScreenAd() {
        UbSDKManager.getInstance().playScreenAd(this);
    }

    public void playIncentiveAd() {
        UbSDKManager.getInstance().playIncentiveAd(this);
    }

    public void showLeaderboards() {
        UbSDKManager.getInstance().showLeaderboards(this);
    }

    public void onFinishNewRoleTutorial() {
        UbSDKManager.getInstance().onFinishNewRoleTutorial();
    }

    public void onObtainNewRolePack() {
        UbSDKManager.getInstance().onObtainNewRolePack();
    }

    public void closeGame() {
        // Must be called on a thread that has a Looper, because new Handler() binds to the
        // caller's one. After 100 ms the activity finishes and the process is killed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 100);
    }

    public void rateUs() {
        UbSDKManager.getInstance().rateUs(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        UbSDKManager.getInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        UbSDKManager.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UbSDKManager.getInstance().onDestroy(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        UbSDKManager.getInstance().onWindowFocusChanged(this, hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UbSDKManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        UbSDKManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * The back key is only logged, and super is not called, so pressing back never closes the
     * activity; leaving goes through exit or closeGame.
     */
    @Override
    public void onBackPressed() {
        Log.d("BtsdkLog", "------------------onBackPressed-----------------");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UbSDKManager.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UbSDKManager.getInstance().onResume(this);
    }

    public void exit() {
        // The SDK manager handles the exit request, and any result returns to Unity through onExit
        // as an OnExitCallBack message.
        UbSDKManager.getInstance().onGameExit(this);
    }

    public void ubLog(String msg) {
        // The millisecond timestamp is joined straight to the text with no separator.
        Log.d("BtsdkLog", System.currentTimeMillis() + "unityLog->" + msg);
    }

    public void ubSensorsTrack(final String data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The JSON from Unity is parsed on the UI thread; it has to supply "eventId", a
                // "properties" map and an "isFlush" flag, which are passed on unchanged to the
                // analytics tracker.
                UbStringMap ubStringMap = getGson().fromJson(data, new TypeToken<UbStringMap>() {
                }.getType());
                Map<String, String> map = ubStringMap.getMap("properties");
                UbSaTrackManager.sensorsTrack(ubStringMap.getString("eventId"), map, ubStringMap.getBoolean("isFlush"));
            }
        });

    }

    ///////////////////////////////////////////////////////////////////////////
    // unity event trans
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Before the splash finishes, each of these overrides returns false without calling super,
        // so the event is reported as unhandled and Unity never receives it.
        if (finishSplash) {
            return super.dispatchKeyEvent(event);
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (finishSplash) {
            return super.onKeyUp(keyCode, event);
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (finishSplash) {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (finishSplash) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        if (finishSplash) {
            return super.onGenericMotionEvent(event);
        }
        return false;
    }
}
