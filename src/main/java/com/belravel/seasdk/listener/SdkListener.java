/*
 * Callbacks through which results reach the game, with a success and a failure or cancel method
 * per operation: init, login, logout, exit, payment, order query, sharing per platform, and ad
 * status changes keyed by ad type.
 */
package com.belravel.seasdk.listener;

import com.belravel.seasdk.AdsStatusCode;
import com.belravel.seasdk.AdsType;

import java.util.List;

/**
 * What UbSDKManager tells the game.
 */
public interface SdkListener {
    void onInitSuccess();

    void onInitFail(int errCode, String errDes);

    void onLogin(String userId, String token, String account);

    void onLoginFail();

    void onLogoutSuccess();

    void onLogoutFail();

    void onExit(int code);

    void onPaySuccess(String info);

    void onPayFail(String info, String errDes);

    void onQueryOrderSuccess(List<String> orderList);

    void onQueryOrderFail();

    void onShareSuccess(String sharePlatform);

    void onShareCancel(String sharePlatform);

    void onShareError(String sharePlatform);

    void onAdsStatusUpdate(AdsType adsType, AdsStatusCode adsStatusCode);
}
