/*
 * Acts as the game-facing singleton for the SDK. Public calls such as init, login, pay, share,
 * forum and order queries become events posted through SdkEventManager. The matching result events
 * come back to onSdkEvent on the main thread, which updates shared state and calls the game's
 * SdkListener. Login-gated actions (pay, order query, leaderboards) store a pending request plus
 * its activity, start a login, and are replayed or failed from the LOGIN_RES branch. Activity and
 * application lifecycle callbacks are forwarded as lifecycle events, and resume, pause and destroy
 * also go to the ad manager, whose listener drives a bounded, delayed retry of failed ad plays.
 * setSdkListener is expected before init, since most result branches call the listener directly.
 */
package com.belravel.seasdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;

import com.garvobex.appevents.AppEventsManager;
import com.garvobex.appevents.constant.AppEventsConfig;
import com.garvobex.data.business.UbSaTrackManager;
import com.garvobex.google.BtPlayGamesManager;
import com.garvobex.onesdk.ad.common.constant.AdPlatform;
import com.garvobex.onesdk.ad.common.constant.AdRuntime;
import com.garvobex.onesdk.ad.manager.BaitianAdSDKManager;
import com.garvobex.onesdk.ad.manager.listener.BaitianAdListener;
import com.garvobex.seasdk.btcore.common.constant.EventType;
import com.garvobex.seasdk.btcore.common.constant.LifecycleEventType;
import com.garvobex.seasdk.btcore.common.constant.StatusCode;
import com.garvobex.seasdk.btcore.common.constant.TrackEventType;
import com.garvobex.seasdk.btcore.common.entity.PaymentInfo;
import com.garvobex.seasdk.btcore.common.entity.RoleInfo;
import com.garvobex.seasdk.btcore.common.entity.SdkPaymentInfo;
import com.garvobex.seasdk.btcore.common.event.ForumEvent;
import com.garvobex.seasdk.btcore.common.event.LifecycleEvent;
import com.garvobex.seasdk.btcore.common.event.SdkCheckPermisionEvent;
import com.garvobex.seasdk.btcore.common.event.SdkEvent;
import com.garvobex.seasdk.btcore.common.event.SdkEventManager;
import com.garvobex.seasdk.btcore.common.event.ShareEvent;
import com.garvobex.seasdk.btcore.common.event.ShareResultEvent;
import com.garvobex.seasdk.btcore.common.event.UpdateRoleInfoEvent;
import com.garvobex.seasdk.btcore.common.event.data.TrackEvent;
import com.garvobex.seasdk.btcore.common.event.init.ReqInitEvent;
import com.garvobex.seasdk.btcore.common.event.init.ReqInitResultEvent;
import com.garvobex.seasdk.btcore.common.event.login.SdkAccountEvent;
import com.garvobex.seasdk.btcore.common.event.login.SdkAccountResultEvent;
import com.garvobex.seasdk.btcore.common.event.pay.QueryOrderEvent;
import com.garvobex.seasdk.btcore.common.event.pay.SdkPayEvent;
import com.garvobex.seasdk.btcore.common.event.pay.SdkPayResultEvent;
import com.garvobex.seasdk.btcore.common.forum.ForumObject;
import com.garvobex.seasdk.btcore.common.share.ShareObject;
import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.BtFileUtil;
import com.garvobex.seasdk.btcore.common.util.BtUtils;
import com.garvobex.seasdk.btcore.common.util.BtsdkLog;
import com.garvobex.seasdk.btcore.common.util.BuglyHelper;
import com.garvobex.onesdk.common.utils.ContextUtil;
import com.garvobex.seasdk.btcore.common.util.NetworkUtils;
import com.garvobex.seasdk.btcore.common.util.RunnableHandler;
import com.garvobex.seasdk.btcore.common.util.permission.BTPermissionChecker;
import com.garvobex.seasdk.btcore.entrance.GarvoBexSdk;
import com.garvobex.seasdk.btcore.widget.BtToast;
import com.garvobex.seasdk.btcore.widget.LoadingDialog;
import com.garvobex.seasdk.task.entity.response.QueryOrderResultData;
import com.belravel.seasdk.listener.SdkListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Overrides the GarvoBexSdk entry points. The mutable fields below are written both by the public
 * methods and by onSdkEvent, which EventBus runs on the main thread.
 */
public class UbSDKManager extends GarvoBexSdk {
    private static final String TAG = "UbSDKManager";
    /**
     * Set only by a successful LOGIN_RES and cleared by LOGOUT_RES. hasLogin(), the order query,
     * analytics maps and the ad user id all read it as the current account id.
     */
    private String userId;
    /**
     * Replaced on every updateRoleInfo call. login() nulls it first, and a successful login fills
     * it with a role built from the user id.
     */
    private RoleInfo roleInfo;
    private SdkListener sdkListener;
    /**
     * Once the exit dialog has been confirmed this stays true, so every later onGameExit call
     * returns immediately.
     */
    private boolean hasExitGame;
    /**
     * Pending-request flags for actions asked for before login. The LOGIN_RES branch consumes them
     * and then clears them.
     */
    private boolean toShowLeaderboards;
    private boolean toQueryHistoryOrder;
    /**
     * Shared by the login-deferred actions and the ad player. It holds the activity a pending
     * action is replayed on, and playAds also stores the current ad activity here so onPlayError
     * can retry on it.
     */
    private Activity activityToExecute;
    private final int tryMaxTimes = 3;//广告播放失败重试次数
    /**
     * Retries left for the current ad request. playScreenAd and playIncentiveAd reset it to the
     * maximum of 3, and each retry scheduled by onPlayError takes one. Load errors never change
     * it.
     */
    private int tryTimes = tryMaxTimes;
    /**
     * Last ad status handed to the listener; each status callback overwrites it before reporting.
     */
    private AdsStatusCode adsStatusCode = AdsStatusCode.ADS_STATUS_NONE;
    /**
     * Payment asked for before login. After a successful LOGIN_RES it is replayed through pay();
     * after a failed one it is reported through onPayFail with its callBackInfo.
     */
    private SdkPaymentInfo paymentInfo4Pay;
    /**
     * Tri-state: null means the init result has not arrived yet, and true/false is its outcome.
     * passPermision uses the same scheme for the permission check, and initialization counts as
     * done only when both are true.
     */
    private Boolean initSuccess = null;
    private Boolean passPermision = null;

    /**
     * Registers the instance on the event bus so onSdkEvent receives the result events. This runs
     * once, on the first getInstance call.
     */
    private UbSDKManager() {
        SdkEventManager.register(this);
        AccountManager.getInstance();
    }

    /**
     * Logs an error and returns null when no listener has been set. Only login() and playAds check
     * for that null; the other call sites invoke the result directly.
     */
    public SdkListener getSdkListener() {
        if(sdkListener == null){
            Log.e(TAG,"setSdkListener must be call");
            return null;
        }else{
            return sdkListener;
        }
    }

    public void setSdkListener(SdkListener sdkListener) {
        this.sdkListener = sdkListener;
    }

    /**
     * Holder idiom: the JVM initializes this nested class on the first getInstance call, so the
     * singleton is created lazily and exactly once without explicit locking.
     */
    private static class UbSDKManagerHolder {
        private static final UbSDKManager UB_SDK_MANAGER = new UbSDKManager();
    }

    public static UbSDKManager getInstance() {
        return UbSDKManagerHolder.UB_SDK_MANAGER;
    }

    @Override
    public String getSdkVersion() {
        return "v1.0";
    }

    /**
     * Starts initialization. The outcome is reported later from the INIT_RES and
     * CHECK_PERMISSIONS_RES branches of onSdkEvent. If both flags are already true, onInitSuccess
     * is answered at once and nothing is posted.
     */
    public void init(Activity activity) {
        if (initSuccess != null && initSuccess && passPermision != null && passPermision) {
            getSdkListener().onInitSuccess();
            return;
        }
        // With an empty forced-permission list, a permission-check request is posted and
        // passPermision stays null until its result event. Otherwise permissions count as passed
        // right away, and a loading dialog covers the wait for INIT_RES.
        String[] permissionForceAgrees = BTPermissionChecker.getInstance().getPermissionForceAgrees();
        if (permissionForceAgrees.length == 0) {
            SdkEventManager.postEvent(new SdkCheckPermisionEvent.Builder(EventType.CHECK_PERMISSIONS_REQ).activity(activity).build());
        } else {
            passPermision = true;
            LoadingDialog.showDialog(ContextUtil.getCurrentActivity(), BTResourceUtil.findStringByName("tips_loading"), null);
        }
        // The init request is posted in both cases, so the init and permission results can arrive
        // in either order; the two result branches handle each order.
        SdkEventManager.postEvent(new ReqInitEvent.Builder().build());
        SdkEventManager.postEvent(new TrackEvent(TrackEventType.SDK_INIT_START));
    }

    @Override
    public void login() {
        // Clearing the role here means a payment replayed after this login carries the role that
        // LOGIN_RES sets, not the previous account's role.
        roleInfo = null;
        // Offline, the failure is reported synchronously and no login event is posted. Any pending
        // flag or payment the caller stored just before stays set until a later LOGIN_RES.
        if (!NetworkUtils.isNetworkAvaiable(ContextUtil.getApplicationContext())) {
            BtsdkLog.e("Network is unavailable");
            if (getSdkListener() != null) {
                getSdkListener().onLoginFail();
            }
        } else {
            doLogin();
        }
    }

    private void doLogin() {
        SdkEventManager.postEvent(new SdkAccountEvent(EventType.LOGIN_REQ));
    }

    @Override
    public void logout() {
        SdkEventManager.postEvent(new SdkAccountEvent(EventType.LOGOUT_REQ));
    }

    @Override
    public void updateRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
        SdkEventManager.postEvent(new UpdateRoleInfoEvent(roleInfo));
    }

    @Override
    public void pay(Activity activity, SdkPaymentInfo sdkPaymentInfo) {
        // Network is checked before the login gate, so an offline pay only shows a toast. It
        // neither logs in nor stores the request, and no listener callback follows.
        if (!NetworkUtils.isNetworkAvaiable(activity.getApplication())) {
            BtToast.showShortTimeToast(activity, BTResourceUtil.findStringByName("tips_pay_network"));
            return;
        }
        // Not logged in: the request and activity are stored and login() is started, and LOGIN_RES
        // calls pay again with them. A second call before that result overwrites the stored
        // request.
        if (!hasLogin()) {
            paymentInfo4Pay = sdkPaymentInfo;
            activityToExecute = activity;
            login();
            return;
        }
        // Copies the game's payment fields one to one into the internal PaymentInfo.
        PaymentInfo paymentInfo = new PaymentInfo.Builder().goodsId(sdkPaymentInfo.getGoodsId()).sku(sdkPaymentInfo.getSku()).skuName(sdkPaymentInfo.getSkuName())
                .extraInfo(sdkPaymentInfo.getExtraInfo()).amount(sdkPaymentInfo.getAmount()).currencyCode(sdkPaymentInfo.getCurrencyCode())
                .callBackInfo(sdkPaymentInfo.getCallBackInfo()).notifyUrl(sdkPaymentInfo.getNotifyUrl()).gameOrderId(sdkPaymentInfo.getGameOrderId())
                .sign(sdkPaymentInfo.getSign()).build();

        // The pay platform comes from the application meta-data key btPayPlatform. The role is
        // whatever the last updateRoleInfo set, which after a deferred login is the synthesized
        // role.
        SdkEventManager.postEvent(new SdkPayEvent.Builder().platform(BTResourceUtil.getApplicationMetaData("btPayPlatform"))
                .activity(activity).roleInfo(roleInfo).paymentInfo(paymentInfo).build());
    }

    @Override
    public void share(Activity activity, ShareObject shareObject) {
        SdkEventManager.postEvent(new ShareEvent.Builder().platform(shareObject.getSharePlatform()).activity(activity).shareObject(shareObject).build());
    }

    @Override
    public void forum(Activity activity, ForumObject forumObject) {
        SdkEventManager.postEvent(new ForumEvent.Builder().platform(forumObject.getForumPlatform()).activity(activity).forumObject(forumObject).build());
    }

    /**
     * Main-thread EventBus subscriber for every SdkEvent. Each case casts the event to the result
     * class of its type, and event types without a case are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSdkEvent(SdkEvent event) {
        switch (event.getEventType()) {
            case INIT_RES:
                ReqInitResultEvent initResultEvent = (ReqInitResultEvent) event;
                if (StatusCode.INIT_SUCCESS == initResultEvent.getStatusCode()) {
                    SdkEventManager.postEvent(new TrackEvent(TrackEventType.SDK_INIT_SUCCESS));
                    initSuccess = true;
                } else {
                    initSuccess = false;
                }
                BtsdkLog.d("INIT_RES:" + initSuccess);
                // The log file is initialized in both result branches, because either result may
                // be the first to arrive.
                BtFileUtil.initLogFile(ContextUtil.getApplicationContext());
                LoadingDialog.hiddenDialog();
                // Reports only once both flags are known. If passPermision is still null, the
                // permission result is pending and CHECK_PERMISSIONS_RES reports instead. Example:
                // init ok with permission true gives onInitSuccess; init failed with permission
                // true gives onInitFail carrying the init status code; init failed with permission
                // null gives no callback yet.
                if (initSuccess != null && initSuccess && passPermision != null && passPermision) {
                    getSdkListener().onInitSuccess();
                } else {
                    if (passPermision != null) {
                        getSdkListener().onInitFail(initResultEvent.getStatusCode().getCode(), "init failed!");
                    }
                }
                break;
            case CHECK_PERMISSIONS_RES:
                BtFileUtil.initLogFile(ContextUtil.getApplicationContext());
                SdkCheckPermisionEvent permisionEvent = (SdkCheckPermisionEvent) event;
                // assertResults turns the requested permissions and their grant results into one
                // pass/fail value, which replaces any earlier value.
                passPermision = BTPermissionChecker.getInstance().assertResults(permisionEvent.getPermissions(), permisionEvent.getResults());
                if (passPermision) {
                    SdkEventManager.postEvent(new TrackEvent(TrackEventType.CHECK_PERMISSION_PASS));
                } else {
                    SdkEventManager.postEvent(new TrackEvent(TrackEventType.CHECK_PERMISSION_FAIL));
                }
                // Init still pending: the loading dialog is shown again, and INIT_RES will report
                // the combined outcome when it arrives.
                if (initSuccess == null) {
                    LoadingDialog.showDialog(ContextUtil.getCurrentActivity(), BTResourceUtil.findStringByName("tips_loading"), null);
                    return;
                }
                // On failure the listener gets -1 with the event's description, and both flags
                // return to null so a later init() starts from the unknown state instead of
                // short-circuiting.
                if (initSuccess && passPermision != null && passPermision) {
                    getSdkListener().onInitSuccess();
                } else {
                    getSdkListener().onInitFail(-1, permisionEvent.getDes());
                    passPermision = null;
                    initSuccess = null;
                }

                break;
            case LOGIN_RES:
                SdkAccountResultEvent accountResultEvent = (SdkAccountResultEvent) event;
                // A successful login builds a role whose user id, role id and role name are all
                // the account's user id, with server id and name "1". It then records userId
                // before onLogin, so hasLogin() is already true when the pending actions below are
                // replayed.
                if (StatusCode.LOGIN_SUCCESS.equals(accountResultEvent.getStatusCode())) {
                    BuglyHelper.setUserId(accountResultEvent.getUserId());
                    this.updateRoleInfo(new RoleInfo.Builder().userId(accountResultEvent.getUserId()).roleId(accountResultEvent.getUserId()).
                            roleName(accountResultEvent.getUserId()).serverId("1").serverName("1").build());
                    this.userId = accountResultEvent.getUserId();
                    getSdkListener().onLogin(accountResultEvent.getUserId(), accountResultEvent.getToken(), accountResultEvent.getAccount());
                    // Pending actions replay in this order: leaderboards, order query, then
                    // payment, all on the stored activity and before the fields are cleared below.
                    if (this.toShowLeaderboards) {
                        this.toShowLeaderboards = false;
                        showLeaderboards(this.activityToExecute);
                    }
                    if (this.toQueryHistoryOrder) {
                        queryHistoryOrder(this.activityToExecute);
                    }
                    if (this.paymentInfo4Pay != null) {
                        pay(this.activityToExecute, this.paymentInfo4Pay);
                    }
                } else {
                    // A failed login clears the role and fails each pending order query or payment
                    // through its own callback. A pending leaderboard request is dropped without
                    // any callback.
                    updateRoleInfo(null);
                    getSdkListener().onLoginFail();
                    if (this.toQueryHistoryOrder) {
                        getSdkListener().onQueryOrderFail();
                    }
                    if (this.paymentInfo4Pay != null) {
                        getSdkListener().onPayFail(this.paymentInfo4Pay.getCallBackInfo(), "");
                    }
                }
                // Pending state is cleared after every LOGIN_RES, success or not. An ad retry
                // already scheduled keeps its own activity.
                this.toQueryHistoryOrder = false;
                this.toShowLeaderboards = false;
                this.activityToExecute = null;
                this.paymentInfo4Pay = null;
                break;
            case LOGOUT_RES:
                // The listener hears about the logout before userId and the role are cleared, and
                // clearing userId makes hasLogin() false again.
                getSdkListener().onLogoutSuccess();
                userId = null;
                updateRoleInfo(null);
                break;
            case PAY_RES:
                SdkPayResultEvent payResultEvent = (SdkPayResultEvent) event;
                // PAY_FINISH counts as success just like PAY_SUCCESS. Both outcomes hand the
                // listener the callBackInfo of the payment the result event carries.
                if (StatusCode.PAY_SUCCESS.equals(payResultEvent.getStatusCode()) || StatusCode.PAY_FINISH.equals(payResultEvent.getStatusCode())) {
                    getSdkListener().onPaySuccess(payResultEvent.getPaymentInfo().getCallBackInfo());
                    Map<String, String> map = new ArrayMap<>();
                    map.put("platform", payResultEvent.getPlatform());
                    UbSaTrackManager.sensorsTrack(SaTrackEventType.UB_PAY_SUCCESS.eventId, map, true);
                } else {
                    getSdkListener().onPayFail(payResultEvent.getPaymentInfo().getCallBackInfo(), "");
                }
                break;
            case QUERY_ORDER_RES:
                QueryOrderEvent queryOrderEvent = (QueryOrderEvent) event;
                Map<String, String> map = new ArrayMap<>();
                // The string concatenation yields the text "null" when no one is logged in, so the
                // key is always present.
                map.put("ubeeUserId", "" + this.userId);
                if (queryOrderEvent.getData() != null && ((QueryOrderResultData) queryOrderEvent.getData()).getData() != null) {
                    List<String> lastPurchaseSkus = new ArrayList<>();
                    // Collects the productCode of every returned order, and an order without that
                    // key adds null. Example: two orders with codes a and b give the list [a, b].
                    for (Map<String, String> orderMap : ((QueryOrderResultData) queryOrderEvent.getData()).getData()) {
                        String sku = orderMap.get("productCode");
                        lastPurchaseSkus.add(sku);
                    }
                    this.getSdkListener().onQueryOrderSuccess(lastPurchaseSkus);
                    // An empty list still goes to onQueryOrderSuccess but is tracked as a restore
                    // failure. Only a missing data payload calls onQueryOrderFail.
                    if (lastPurchaseSkus.isEmpty()) {
                        UbSaTrackManager.sensorsTrack(SaTrackEventType.UB_ORDERS_RESTORE_FAIL.eventId, map, true);
                    } else {
                        UbSaTrackManager.sensorsTrack(SaTrackEventType.UB_ORDERS_RESTORE_SUCCESS.eventId, map, true);
                    }
                } else {
                    this.getSdkListener().onQueryOrderFail();
                    UbSaTrackManager.sensorsTrack(SaTrackEventType.UB_ORDERS_RESTORE_FAIL.eventId, map, true);
                }
                break;
            case SHARE_RES:
                ShareResultEvent shareResultEvent = (ShareResultEvent) event;
                if (StatusCode.SHARE_SUCCESS.equals(shareResultEvent.getStatusCode())) {
                    getSdkListener().onShareSuccess(shareResultEvent.getPlatform());
                    Map<String, String> map2 = new ArrayMap<>();
                    map2.put("platform", shareResultEvent.getPlatform());
                    UbSaTrackManager.sensorsTrack(SaTrackEventType.UB_SHARE_SUCCESS.eventId, map2, true);
                } else {
                    // Status codes other than cancel and fail get no listener call, but like those
                    // two they are tracked as a share failure with the code in eCode.
                    if (StatusCode.SHARE_CANCEL.equals(shareResultEvent.getStatusCode())) {
                        getSdkListener().onShareCancel(shareResultEvent.getPlatform());
                    } else if (StatusCode.SHARE_FAIL.equals(shareResultEvent.getStatusCode())) {
                        getSdkListener().onShareError(shareResultEvent.getPlatform());
                    }
                    Map<String, String> map2 = new ArrayMap<>();
                    map2.put("platform", shareResultEvent.getPlatform());
                    map2.put("eCode", "" + shareResultEvent.getStatusCode());
                    UbSaTrackManager.sensorsTrack(SaTrackEventType.UB_SHARE_FAIL.eventId, map2, true);
                }
                break;
        }
    }

    /**
     * This override and the next three have empty bodies, so server-login and role-creation
     * notifications stop here.
     */
    @Override
    public void onLoginServerSuc(RoleInfo roleInfo) {

    }

    @Override
    public void onLoginServerFail(String errorCode, String msg) {

    }

    @Override
    public void onCreateRoleSuc(RoleInfo roleInfo) {

    }

    @Override
    public void onCreateRoleFail(String eCode, String msg) {

    }


    /************************************* 生命周期接口  ****************************/

    @Override
    public void onApplicationCreate(Application application) {
        // The event listener is set up with the application before this class posts its first
        // lifecycle event.
        SdkEventManager.initEventListener(application);
        SdkEventManager.postEvent(new LifecycleEvent.Builder().lifecycleEventType(LifecycleEventType.onApplicationCreate).application(application).build());
    }

    @Override
    public Context attachBaseContext(Context context) {
        // A null language is passed through, leaving BTResourceUtil.changeLocale to choose the
        // locale of the base context.
        return changeLocale(context, null);
    }

    public Context changeLocale(Context context, String language) {
        return BTResourceUtil.changeLocale(context, language);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Records this activity as current; init() and the CHECK_PERMISSIONS_RES branch later use
        // it to host the loading dialog.
        ContextUtil.setCurrentActivity(activity);
        SdkEventManager.postEvent(new LifecycleEvent.Builder().lifecycleEventType(LifecycleEventType.onGameActivityCreate).activity(activity).savedInstanceState(savedInstanceState).build());
        // The ad SDK is initialized on each activity creation with a listener that logs every
        // callback. Some callbacks report a status to the game and track analytics, and only play
        // errors schedule retries.
        BaitianAdSDKManager.init(activity, AdRuntime.RUN_ON_OVERSEA, new BaitianAdListener() {
            @Override
            public void onInitSuccess(int adPlatform, int adType) {
                BtsdkLog.d("AdSDK->onInitSuccess adPlatform:" + adPlatform + " adType:" + AdsType.getAdsTypeName(adType));
            }

            @Override
            public void onInitFail(int code, String msg, int adPlatform, int adType) {
                BtsdkLog.d("AdSDK->onInitFail->msg:" + msg + " code:" + code + " adPlatform:" + adPlatform + " adType:" + AdsType.getAdsTypeName(adType));
            }

            @Override
            public void onAutoCacheAdAvailable(String msg, int adPlatform, int adType) {
                BtsdkLog.d("AdSDK->onAutoCacheAdAvailable->msg:" + msg + " adPlatform:" + adPlatform + " adType:" + AdsType.getAdsTypeName(adType));
            }

            @Override
            public void onLoadStart(String msg, int adPlatform, int adType) {
                BtsdkLog.d("AdSDK->onLoadStart->msg:" + msg + " adPlatform:" + adPlatform + " adType:" + AdsType.getAdsTypeName(adType));
            }

            @Override
            public void onLoadError(int code, String msg, int adPlatform, int adType) {
                BtsdkLog.d("AdSDK->onLoadError->msg:" + msg + " code:" + code + " adPlatform:" + adPlatform + " adType:" + AdsType.getAdsTypeName(adType));
                // While retries remain, a load error is only logged. Once tryTimes is 0, it is
                // reported as ADS_STATUS_LOADERROR and tracked under the play-error event.
                if (tryTimes > 0) {
                } else {
                    adsStatusCode = AdsStatusCode.ADS_STATUS_LOADERROR;
                    getSdkListener().onAdsStatusUpdate(AdsType.getAdsTypeByType(adType), adsStatusCode);

                    Map<String, String> map = new ArrayMap<>();
                    map.put("adType", "" + AdsType.getAdsTypeByType(adType).adsType);
                    map.put("eCode", "" + code);
                    map.put("des", "" + msg);
                    UbSaTrackManager.sensorsTrack(SaTrackEventType.UB_ADS_PLAYERROR.eventId, map, true);
                }
            }

            @Override
            public void onPlayStart(String msg, int adPlatform, int adType) {
                BtsdkLog.d("AdSDK->onPlayStart->msg:" + msg + " adPlatform:" + adPlatform + " adType:" + AdsType.getAdsTypeName(adType));
                Map<String, String> map = new ArrayMap<>();
                map.put("adType", "" + AdsType.getAdsTypeByType(adType).adsType);
                UbSaTrackManager.sensorsTrack(SaTrackEventType.UB_ADS_PLAY.eventId, map, true);

                // Playback start is tracked first and then reported, and the status overwrites any
                // earlier value for this request.
                adsStatusCode = AdsStatusCode.ADS_STATUS_PLAYSTART;
                getSdkListener().onAdsStatusUpdate(AdsType.getAdsTypeByType(adType), adsStatusCode);

            }

            @Override
            public void onPlayEnd(String msg, int adPlatform, int adType) {
                BtsdkLog.d("AdSDK->onPlayEnd->msg:" + msg + " adPlatform:" + adPlatform + " adType:" + AdsType.getAdsTypeName(adType));
            }

            @Override
            public void onPlayError(int code, String msg, int adPlatform, int adType) {
                BtsdkLog.d("AdSDK->onPlayError->msg:" + msg + " code:" + code + " adPlatform:" + adPlatform + " adType:" + AdsType.getAdsTypeName(adType));
                // Retries only while attempts remain and an ad activity is known. Each wait is one
                // second longer than the last: tryTimes 3→2 waits 1000 ms, 2→1 waits 2000 ms, and
                // 1→0 waits 3000 ms. A request therefore makes at most four attempts before the
                // error branch runs.
                if (tryTimes > 0 && activityToExecute != null) {
                    tryTimes--;
                    // The retry plays on the activity of the failed attempt, even when a
                    // LOGIN_RES clears activityToExecute before it runs.
                    final Activity activity = activityToExecute;
                    RunnableHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // tryTimes is read when the runnable runs, so the logged count is the
                            // attempt number at that moment.
                            BtsdkLog.d("AdSDK->reTryTime:" + (tryMaxTimes - tryTimes));
                            // The retry goes through playAds, which sees tryTimes below the
                            // maximum and tracks a retry rather than a new start.
                            UbSDKManager.this.playAds(activity, AdsType.getAdsTypeByType(adType));
                        }
                    }, 1000 * (tryMaxTimes - tryTimes));
                } else {
                    // No platform is reported as a system error, and any platform as a play
                    // error.
                    adsStatusCode = adPlatform == AdPlatform.NONE ? AdsStatusCode.ADS_STATUS_SYSERROR : AdsStatusCode.ADS_STATUS_PLAYERROR;
                    getSdkListener().onAdsStatusUpdate(AdsType.getAdsTypeByType(adType), adsStatusCode);

                    Map<String, String> map = new ArrayMap<>();
                    map.put("adType", "" + AdsType.getAdsTypeByType(adType).adsType);
                    map.put("eCode", "" + code);
                    map.put("des", "" + msg);
                    UbSaTrackManager.sensorsTrack(SaTrackEventType.UB_ADS_PLAYERROR.eventId, map, true);
                }
            }

            @Override
            public void onVideoOpen(int adPlatform, int adType) {
                BtsdkLog.d("AdSDK->onVideoOpen adPlatform:" + adPlatform + " adType:" + AdsType.getAdsTypeName(adType));
            }

            @Override
            public void onVideoClose(int adPlatform, int adType) {
                BtsdkLog.d("AdSDK->onVideoClose adPlatform:" + adPlatform + " adType:" + AdsType.getAdsTypeName(adType));

                Map<String, String> map = new ArrayMap<>();
                map.put("adType", "" + AdsType.getAdsTypeByType(adType).adsType);
                UbSaTrackManager.sensorsTrack(SaTrackEventType.UB_ADS_PLAYEND.eventId, map, true);

                // Closing the video is always tracked as play end and reported as
                // ADS_STATUS_CLOSED, whether a reward callback came first or not.
                adsStatusCode = AdsStatusCode.ADS_STATUS_CLOSED;
                getSdkListener().onAdsStatusUpdate(AdsType.getAdsTypeByType(adType), adsStatusCode);
            }

            @Override
            public void onUserLeftApp(int adPlatform, int adType) {
                BtsdkLog.d("AdSDK->onUserLeftApp adPlatform:" + adPlatform + " adType:" + AdsType.getAdsTypeName(adType));
            }

            @Override
            public void onUserGetReward(String currency, int amount, int adPlatform, int adType) {
                BtsdkLog.d("AdSDK->onUserGetReward->currency:" + currency + " amount:" + amount + " adPlatform:" + adPlatform + " adType:" + AdsType.getAdsTypeName(adType));
                // The reward currency and amount are only logged. The game receives just the
                // GOTREWARD status, and the tracking call sends no properties.
                adsStatusCode = AdsStatusCode.ADS_STATUS_GOTREWARD;
                getSdkListener().onAdsStatusUpdate(AdsType.getAdsTypeByType(adType), adsStatusCode);
                UbSaTrackManager.sensorsTrack(SaTrackEventType.UB_ADS_GOTREWARD.eventId, null, true);
            }
        });
    }

    @Override
    public void onStart(Activity activity) {
        SdkEventManager.postEvent(new LifecycleEvent.Builder().lifecycleEventType(LifecycleEventType.onGameActivityStart).activity(activity).build());
    }

    @Override
    public void onRestart(Activity activity) {
        SdkEventManager.postEvent(new LifecycleEvent.Builder().lifecycleEventType(LifecycleEventType.onGameActivityRestart).activity(activity).build());
    }

    @Override
    public void onResume(Activity activity) {
        SdkEventManager.postEvent(new LifecycleEvent.Builder().lifecycleEventType(LifecycleEventType.onGameActivityResume).activity(activity).build());
        // Besides the lifecycle event, the ad SDK gets its own resume, as it does for pause and
        // destroy below.
        BaitianAdSDKManager.getInstance().onResume(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The same result is posted twice, once as a game-activity event and once as an
        // SDK-activity event, so subscribers of either lifecycle type receive it.
        SdkEventManager.postEvent(new LifecycleEvent.Builder().lifecycleEventType(LifecycleEventType.onGameActivityResult).activity(activity)
                .requestCode(requestCode).resultCode(resultCode).data(data).build());
        SdkEventManager.postEvent(new LifecycleEvent.Builder().lifecycleEventType(LifecycleEventType.onSdkActivityResult).activity(activity)
                .requestCode(requestCode).resultCode(resultCode).data(data).build());
    }

    @Override
    public void onPause(Activity activity) {
        SdkEventManager.postEvent(new LifecycleEvent.Builder().lifecycleEventType(LifecycleEventType.onGameActivityPause).activity(activity).build());
        BaitianAdSDKManager.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        SdkEventManager.postEvent(new LifecycleEvent.Builder().lifecycleEventType(LifecycleEventType.onGameActivityStop).activity(activity).build());
    }

    @Override
    public void onDestroy(Activity activity) {
        SdkEventManager.postEvent(new LifecycleEvent.Builder().lifecycleEventType(LifecycleEventType.onGameActivityDestroy).activity(activity).build());
        BaitianAdSDKManager.getInstance().onDestroy(activity);
    }

    @Override
    public void onGameExit(final Activity activity) {
        // After the exit has been confirmed, every further call is ignored.
        if (hasExitGame) {
            return;
        }
        // A visible loading dialog is closed instead, and no exit dialog appears on this call.
        if (LoadingDialog.isShowing()) {
            LoadingDialog.hiddenDialog();
            return;
        }
        Spanned exit_cancel = Html.fromHtml(BTResourceUtil.findStringByName("dl_btn_exit_cancel"));
        Spanned exit_ok = Html.fromHtml(BTResourceUtil.findStringByName("dl_btn_exit_ok"));
        Spanned exit_content = Html.fromHtml(BTResourceUtil.findStringByName("tips_exit"));
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(exit_content).setNegativeButton(exit_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).setPositiveButton(exit_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The flag is set before the exit event and onExit(0), so any back press
                        // handled after the confirmation returns early.
                        hasExitGame = true;
                        SdkEventManager.postEvent(new LifecycleEvent.Builder().lifecycleEventType(LifecycleEventType.onGameExit).activity(activity).build());
                        getSdkListener().onExit(0);
                    }
                }).create();
        // Not cancelable, so the dialog closes only through its two buttons; the cancel button
        // does nothing else.
        dialog.setCancelable(false);
        dialog.show();

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        SdkEventManager.postEvent(new LifecycleEvent.Builder().lifecycleEventType(LifecycleEventType.onRequestPermissionsResult).activity(activity).requestCode(requestCode).permissions(permissions).grantResults(grantResults).build());

    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        SdkEventManager.postEvent(new LifecycleEvent.Builder().lifecycleEventType(LifecycleEventType.onSdkWindowFocusChanged).activity(activity).hasFocus(hasFocus).build());

    }

    @Override
    public void onBackPressed(Activity activity) {
        SdkEventManager.postEvent(new LifecycleEvent.Builder().lifecycleEventType(LifecycleEventType.onGameActivityBackPressed).activity(activity).build());
    }

    @Override
    public void rateUs(final Activity activity) {
        Spanned rateus_cancel = Html.fromHtml(BTResourceUtil.findStringByName("dl_btn_rateus_cancel"));
        Spanned rateus_ok = Html.fromHtml(BTResourceUtil.findStringByName("dl_btn_rateus_ok"));
        Spanned rateus_content = Html.fromHtml(BTResourceUtil.findStringByName("tips_rateus"));
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(rateus_content).setNegativeButton(rateus_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        SdkEventManager.postEvent(new TrackEvent(TrackEventType.RATE_CANCEL));
                    }
                }).setPositiveButton(rateus_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The package opened on Google Play is the one named by the
                        // play_packagename string resource. Tracking is posted after the store
                        // call.
                        String packageName = BTResourceUtil.findStringByName("play_packagename");
                        BtUtils.toGooglePlay(activity, packageName);
                        SdkEventManager.postEvent(new TrackEvent(TrackEventType.RATE_CONFIRM));
                    }
                }).create();
        dialog.setCancelable(false);
        dialog.show();

    }

    @Override
    public void onFinishNewRoleTutorial() {
        // The event name also serves as the key for its token in AppEventsConfig;
        // onObtainNewRolePack does the same with newRole_pack.
        AppEventsManager.getInstance().sendAppEventsEvent("newRole_tutorial", AppEventsConfig.getEventToken("newRole_tutorial"), null, null, null);
    }

    @Override
    public void onObtainNewRolePack() {
        AppEventsManager.getInstance().sendAppEventsEvent("newRole_pack", AppEventsConfig.getEventToken("newRole_pack"), null, null, null);
    }

    @Override
    public void trackEvent(String eventName, String eventToken, Map<String, String> eventValue) {
        AppEventsManager.getInstance().trackEvent(eventName, eventToken, eventValue);
    }

    @Override
    public void queryHistoryOrder(Activity activity) {
        // Not logged in: the query is flagged, the activity kept and login started. LOGIN_RES then
        // runs the query or reports onQueryOrderFail.
        if (!hasLogin()) {
            this.toQueryHistoryOrder = true;
            this.activityToExecute = activity;
            login();
            return;
        }
        QueryOrderEvent queryOrderEvent = new QueryOrderEvent(EventType.QUERY_ORDER_REQ);
        // The request carries the user id as its data, and the answer comes back as
        // QUERY_ORDER_RES.
        queryOrderEvent.setData(this.userId);
        SdkEventManager.postEvent(queryOrderEvent);
        Map<String, String> map = new ArrayMap<>();
        map.put("ubeeUserId", "" + this.userId);
        UbSaTrackManager.sensorsTrack(SaTrackEventType.UB_ORDERS_RESTORE_START.eventId, map, true);
    }

    public void submitScore(Activity activity, long score) {
        // Uses the leaderboard id from the games_leaderboards_id string resource.
        this.submitScore(activity, BTResourceUtil.findStringByName(activity, "games_leaderboards_id"), score);
    }

    public void submitScore(Activity activity, String id, long score) {
        // The score is tracked right after the Play Games call, whatever that call's outcome.
        BtPlayGamesManager.getInstance().submitScore(activity, id, score);

        Map<String, String> map = new ArrayMap<>();
        map.put("score", "" + score);
        UbSaTrackManager.sensorsTrack(SaTrackEventType.UB_SCORE_SUBMIT.eventId, map, true);
    }

    public void showLeaderboards(Activity activity) {
        // Same deferral as queryHistoryOrder. After a failed login the request is dropped
        // silently.
        if (!hasLogin()) {
            this.toShowLeaderboards = true;
            this.activityToExecute = activity;
            login();
            return;
        }
        BtPlayGamesManager.getInstance().showLeaderboards(activity);
    }

    public boolean hasLogin() {
        // Logged in means a non-empty userId, so both null and the empty string count as logged
        // out.
        return !TextUtils.isEmpty(userId);
    }

    /**
     * Shared path for first attempts and retries, which stores the activity for onPlayError.
     * tryTimes equal to the maximum marks a fresh request: the status resets and a start is
     * tracked, with click_ads also sent for incentive ads. Anything lower is a retry with
     * loadAdCount = 3 - tryTimes, for example 1 on the first retry.
     */
    private void playAds(Activity activity, AdsType adsType) {
        this.activityToExecute = activity;
        if (tryTimes == tryMaxTimes) {
            adsStatusCode = AdsStatusCode.ADS_STATUS_NONE;
            Map<String, String> map = new ArrayMap<>();
            map.put("adType", "" + adsType.adsType);
            UbSaTrackManager.sensorsTrack(SaTrackEventType.UB_ADS_START.eventId, map, true);
            if (AdsType.ADS_INCENTIVE.equals(adsType)) {
                AppEventsManager.getInstance().trackEvent("click_ads", AppEventsConfig.ev_events_tokens.get("click_ads"), map);

            }
        } else {
            Map<String, String> map = new ArrayMap<>();
            map.put("adType", "" + adsType.adsType);
            map.put("loadAdCount", "" + (tryMaxTimes - tryTimes));
            UbSaTrackManager.sensorsTrack(SaTrackEventType.UB_ADS_RETRY.eventId, map, true);
        }
        // Without network the listener gets NONETWORK and nothing plays. onPlayError is never
        // reached, so no retry is scheduled.
        if (!NetworkUtils.isNetworkAvaiable(activity)) {
            if (getSdkListener() != null) {
                getSdkListener().onAdsStatusUpdate(adsType, AdsStatusCode.ADS_STATUS_NONETWORK);
            }
        } else {
            switch (adsType) {
                case ADS_INCENTIVE:
                    // The ad user id is the logged-in userId, or else the value of BtUtils.getIMEI
                    // for the game directory.
                    BaitianAdSDKManager.getInstance().playIncentiveAd(activity, TextUtils.isEmpty(this.userId) ? BtUtils.getIMEI(activity, BtFileUtil.getGameDir(activity)) : this.userId);
                    break;
                case ADS_SCREEN:
                    BaitianAdSDKManager.getInstance().playScreenAd(activity, TextUtils.isEmpty(this.userId) ? BtUtils.getIMEI(activity, BtFileUtil.getGameDir(activity)) : this.userId);
                    break;

            }
        }
    }

    /**
     * Each public request restores the full retry budget, so it is tracked as a start rather than
     * a retry, and any earlier request's counter is discarded.
     */
    public void playScreenAd(Activity activity) {
        tryTimes = tryMaxTimes;
        playAds(activity, AdsType.ADS_SCREEN);
    }

    public void playIncentiveAd(Activity activity) {
        tryTimes = tryMaxTimes;
        playAds(activity, AdsType.ADS_INCENTIVE);
    }
}
