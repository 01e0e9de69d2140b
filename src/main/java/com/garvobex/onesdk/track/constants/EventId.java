/*
 * String event ids for tracking, covering init, login, web loading, session, game entry,
 * third-party login and sharing.
 */
package com.garvobex.onesdk.track.constants;

/**
 * Holds only constants, read as static fields.
 */
public class EventId {
    /**
     * Each id is a numeric string, compared as text by whatever consumes it.
     */
    public static final String INIT_START = "100001";
    public static final String INIT_SUCCEED = "100002";
    public static final String LOGIN_START = "100003";
    public static final String LOAD_WEB = "100004";
    public static final String LOAD_WEB_LOGIN = "100005";
    public static final String WEB_LOADING = "100006";
    public static final String WEB_LOAD_SUCCEED = "100007";
    public static final String WEB_LOAD_FAILED = "100008";
    public static final String LOGIN_FAILED = "100009";
    public static final String LOGIN_SUCCEED = "100010";
    public static final String GET_SESSION_FAILED = "100011";
    public static final String GET_SESSION_SUCCEED = "100012";
    public static final String ENTER_GAME = "100013";
    public static final String INIT_FAILED = "100015";
    public static final String THIRD_LOGIN_START = "500399";//第三方登录开始
    public static final String THIRD_LOGIN_CALLBACK = "500400";//第三方登录回调

    //统一
    public static final String OFFLINE_SHARE = "500264";//分享分享
}
