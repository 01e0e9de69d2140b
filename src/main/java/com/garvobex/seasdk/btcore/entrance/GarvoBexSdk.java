/*
 * Declares, as abstract methods, everything a concrete SDK must give a game: account actions,
 * payment, sharing and forum, the game server's reports on login and role creation, tracking, and
 * a hook for each Activity and Application lifecycle callback. The class holds no state and no
 * code, so every behavior, including threading and call order, is decided by the subclass.
 */
package com.garvobex.seasdk.btcore.entrance;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garvobex.seasdk.btcore.common.entity.RoleInfo;
import com.garvobex.seasdk.btcore.common.entity.SdkPaymentInfo;
import com.garvobex.seasdk.btcore.common.forum.ForumObject;
import com.garvobex.seasdk.btcore.common.share.ShareObject;

import java.util.Map;

/**
 * The SDK's entrance: what a game's SDK manager offers the game, and the lifecycle callbacks the
 * game hands it.
 */
public abstract class GarvoBexSdk {

    public abstract String getSdkVersion();

    public abstract void login();

    public abstract void logout();

    public abstract void updateRoleInfo(RoleInfo roleInfo);

    public abstract void pay(Activity activity, SdkPaymentInfo sdkPaymentInfo);

    public abstract void share(Activity activity, ShareObject shareObject);

    public abstract void forum(Activity activity, ForumObject forumObject);

    public abstract void onLoginServerSuc(RoleInfo roleInfo);

    public abstract void onLoginServerFail(String errorCode, String msg);

    public abstract void onCreateRoleSuc(RoleInfo roleInfo);

    public abstract void onCreateRoleFail(String eCode, String msg);

    public abstract void onApplicationCreate(Application application);

    /**
     * Takes and returns a Context, matching the attachBaseContext step of Application and
     * Activity, in which a base context can be replaced.
     */
    public abstract Context attachBaseContext(Context context);

    public abstract void onCreate(Activity activity, Bundle savedInstanceState);

    public abstract void onStart(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onResume(Activity activity);

    /**
     * Takes the same arguments as Activity.onActivityResult, plus the activity that received them.
     */
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onGameExit(Activity activity);

    /**
     * The parameters match Activity.onRequestPermissionsResult, so a game can pass its callback's
     * arguments straight through.
     */
    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    public abstract void onWindowFocusChanged(Activity activity, boolean hasFocus);

    public abstract void onBackPressed(Activity activity);

    public abstract void rateUs(Activity activity);

    public abstract void onFinishNewRoleTutorial();

    public abstract void onObtainNewRolePack();

    public abstract void trackEvent(String eventName, String eventToken, Map<String, String> eventValue);

    public abstract void queryHistoryOrder(Activity activity);
}
