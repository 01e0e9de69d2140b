/*
 * Runs account login and logout for the SDK as a lazily created singleton that subscribes itself
 * to SdkEventManager on first use. SDK login requests are forwarded to the "GP" third-party
 * platform. Third-party and server results come back through the subscriber methods, which hide
 * the loading dialog and post SdkAccountResultEvent results. A successful server login is stored
 * as JSON in shared preferences under LOGIN_SP_RESULT. doLogout later reads that JSON to pick the
 * platform to sign out of. The mIgnoreLogoutRes flag, set on each doLogout call, decides whether
 * the stored login is cleared and whether a LOGOUT_RES is posted.
 */
package com.belravel.seasdk;

import android.text.TextUtils;

import com.garvobex.seasdk.btcore.common.constant.EventType;
import com.garvobex.seasdk.btcore.common.constant.StatusCode;
import com.garvobex.seasdk.btcore.common.constant.TrackEventType;
import com.garvobex.seasdk.btcore.common.event.SdkEventManager;
import com.garvobex.seasdk.btcore.common.event.data.TrackEvent;
import com.garvobex.seasdk.btcore.common.event.init.ReqInitResultEvent;
import com.garvobex.seasdk.btcore.common.event.login.SdkAccountEvent;
import com.garvobex.seasdk.btcore.common.event.login.SdkAccountResultEvent;
import com.garvobex.seasdk.btcore.common.event.login.ThirdAccountEvent;
import com.garvobex.seasdk.btcore.common.event.login.ThirdAccountResultEvent;
import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.onesdk.common.utils.ContextUtil;
import com.garvobex.seasdk.btcore.common.util.SharedPreferencesUtils;
import com.garvobex.seasdk.btcore.common.util.http.OkHttpUtil;
import com.garvobex.seasdk.btcore.widget.BtToast;
import com.garvobex.seasdk.btcore.widget.LoadingDialog;
import com.garvobex.seasdk.task.entity.OpType;
import com.garvobex.seasdk.task.entity.response.LoginResult;
import com.garvobex.seasdk.task.entity.response.ReqInitResult;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountManager {
    private static final String LOGIN_SP_RESULT = "LOGIN_SP_RESULT";
    /**
     * Set by every doLogout call and read by cleanAccountInfo and sendLogoutSuccessEvent, so it
     * also governs a LOGOUT_SUCCESS that arrives asynchronously after that call.
     */
    private boolean mIgnoreLogoutRes;

    /**
     * Registering here means no subscriber method receives events until getInstance has been
     * called at least once.
     */
    private AccountManager() {
        SdkEventManager.register(this);
    }

    public static AccountManager getInstance() {
        return AccountManagerHolder.accountManager;
    }

    /**
     * Holder idiom: the JVM initializes this nested class, and so builds the single instance, only
     * on the first getInstance call, and class initialization runs once even with concurrent
     * callers.
     */
    private static class AccountManagerHolder {
        private static final AccountManager accountManager = new AccountManager();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSdkAccountEvent(SdkAccountEvent sdkAccountEvent) {
        switch (sdkAccountEvent.getEventType()) {
            case LOGIN_REQ:
                showLoadingDialog();
                // The third-party login always targets "GP" with ignoreCache set; its outcome
                // returns through onThirdLoginResultEvent or onLoginResultEvent, both of which
                // hide the dialog opened just above.
                SdkEventManager.postEvent(new ThirdAccountEvent.Builder(EventType.LOGIN_REQ)
                        .activity(ContextUtil.getCurrentActivity())
                        .fragment(null).platform("GP")
                        .ignoreCache(true)
                        .build());
                break;
            // Any other event type is ignored.
            case LOGOUT_REQ:
                doLogout(false);
                break;
        }
    }

    /**
     * Example: doLogout(true) keeps the stored login and still asks the platform to sign out, but
     * posts no LOGOUT_RES, even on LOGOUT_SUCCESS; doLogout(false) clears the stored login and
     * reports the result.
     */
    public void doLogout(boolean ignoreLogoutRes) {
        // Must be stored before cleanAccountInfo and sendLogoutSuccessEvent run, since both read
        // it.
        this.mIgnoreLogoutRes = ignoreLogoutRes;
        String loginStr = SharedPreferencesUtils.getString(LOGIN_SP_RESULT);
        if (!TextUtils.isEmpty(loginStr)) {
            // The platform recorded at login decides which third-party account is signed out.
            LoginResult loginResult = OkHttpUtil.getInstance(ContextUtil.getApplicationContext()).getGson().fromJson(loginStr, LoginResult.class);
            cleanAccountInfo();
            logoutThirdAccount(loginResult.getPlatform());
        } else {
            // With no stored login there is no platform to sign out of, so success is reported at
            // once, unless suppressed by the flag.
            sendLogoutSuccessEvent();
        }
    }

    private void cleanAccountInfo() {
        if (!mIgnoreLogoutRes) {
            SharedPreferencesUtils.setString(LOGIN_SP_RESULT, null);
        }
    }

    private void logoutThirdAccount(String platform) {
        SdkEventManager.postEvent(new ThirdAccountEvent.Builder
                (EventType.LOGOUT_REQ).activity(ContextUtil.getCurrentActivity())
                .platform(platform).build());
    }

    /*第三方登录结果事件回调*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThirdLoginResultEvent(ThirdAccountResultEvent thirdAccountResultEvent) {
        // Statuses other than the three below leave the loading dialog open and post nothing.
        StatusCode statusCode = thirdAccountResultEvent.getStatusCode();
        switch (statusCode) {
            case LOGIN_FAIL:
                hideDialog();
                BtToast.showShortTimeToast(ContextUtil.getApplicationContext(),
                        BTResourceUtil.findStringByName("tips_thirdlogin_fail"));
                // Passing null is fine because postSdkLoginResult reads loginResult only for
                // LOGIN_SUCCESS.
                postSdkLoginResult(null, StatusCode.LOGIN_FAIL);
                break;
            case LOGIN_CANCEL:
                hideDialog();
                postSdkLoginResult(null, StatusCode.LOGIN_CANCEL);
                break;
            case LOGOUT_SUCCESS:
                hideDialog();
                sendLogoutSuccessEvent();
                break;
            default:
                break;
        }
    }

    /*初始化结果回调*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReqInitResultEvent(ReqInitResult reqInitResult) {
        hideDialog();
        // INIT_SUCCESS needs both a zero result code and a non-null login list; either check
        // failing yields INIT_FAIL.
        if (reqInitResult.getRes().getCode() == 0 && reqInitResult.getLoginList() != null) {
            SdkEventManager.postEvent(new ReqInitResultEvent.Builder().
                    statusCode(StatusCode.INIT_SUCCESS).build());
        } else {
            SdkEventManager.postEvent(new ReqInitResultEvent.Builder().
                    statusCode(StatusCode.INIT_FAIL).build());
        }
    }

    /**
     * Counterpart of the parse in doLogout, which reads this JSON back with the same Gson
     * instance.
     */
    private void saveLoginInfo(LoginResult loginResult) {
        String loginStr = OkHttpUtil.getInstance(ContextUtil.getApplicationContext()).getGson().toJson(loginResult);
        SharedPreferencesUtils.setString(LOGIN_SP_RESULT, loginStr);
    }

    /**
     * loginResult must be non-null when statusCode is LOGIN_SUCCESS; for any other status it is
     * ignored and only the status is posted.
     */
    public void postSdkLoginResult(LoginResult loginResult, StatusCode statusCode) {
        if (StatusCode.LOGIN_SUCCESS.equals(statusCode)) {
            SdkEventManager.postEvent(new SdkAccountResultEvent.Builder(EventType.LOGIN_RES)
                    .platform(loginResult.getPlatform()).account(loginResult.getAccount())
                    .userId(loginResult.getUserId()).token(loginResult.getToken())
                    .statusCode(StatusCode.LOGIN_SUCCESS).firstJoinTime(loginResult.getFirstJoinDate()).firstJoin(loginResult.isFirstJoin())
                    .build());
        } else {
            SdkEventManager.postEvent(new SdkAccountResultEvent.Builder(EventType.LOGIN_RES)
                    .statusCode(statusCode)
                    .build());
        }
    }

    /*login服务端返回结果*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginResultEvent(LoginResult loginResult) {
        hideDialog();
        int code = loginResult.getRes().getCode();
        if (StatusCode.LOGIN_SUCCESS.getCode() == code) {
            // Saved before the result is posted, so the stored login already exists by the time
            // listeners react to it.
            saveLoginInfo(loginResult);
            SdkEventManager.postEvent(new TrackEvent(TrackEventType.GP_LOGIN_SUCCESS));
            postSdkLoginResult(loginResult, StatusCode.LOGIN_SUCCESS);
            return;
        }
        //如果是三方登录失败,需要向三方注销本次登入的账号
        if (OpType.OP_LOGIN_THIRD.equals(loginResult.getOpType())) {
            logoutThirdAccount(loginResult.getPlatform());
        }
        postSdkLoginResult(loginResult, StatusCode.LOGIN_FAIL);
        // Code -1 shows a generic no-response string; any other failure code shows the server's
        // own message.
        if (-1 == code) {
            BtToast.showShortTimeToast(ContextUtil.getApplicationContext(), BTResourceUtil.findStringByName("tips_noRespond"));
        } else {
            BtToast.showShortTimeToast(ContextUtil.getApplicationContext(),
                    loginResult.getRes().getMsg());
        }
    }

    private void hideDialog() {
        LoadingDialog.hiddenDialog();
    }

    private void showLoadingDialog() {
        // Nothing is shown without a current activity; any dialog already open is hidden first, so
        // only one is shown.
        if (ContextUtil.getCurrentActivity() != null) {
            hideDialog();
            LoadingDialog.showDialog(ContextUtil.getCurrentActivity(),
                    BTResourceUtil.findStringByName("tips_loading"), null);
        }
    }

    private void sendLogoutSuccessEvent() {
        if (mIgnoreLogoutRes) {
            return;
        }
        SdkEventManager.postEvent(new SdkAccountResultEvent.Builder(EventType.LOGOUT_RES)
                .statusCode(StatusCode.LOGOUT_SUCCESS).build());
    }
}
