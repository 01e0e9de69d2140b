/*
 * Callbacks that an ad integration reports back across the init, load, play, video, reward and
 * auto-cache stages. Each callback carries the platform id and the ad type, so a single listener
 * can tell which platform and which kind of ad a callback concerns.
 */
package com.garvobex.onesdk.ad.manager.listener;

/**
 * Parameter order is not uniform: onPlayStart, onPlayEnd, onUserGetReward and
 * onAutoCacheAdAvailable put adType before adPlatformId, and the others put it after, so
 * implementers must match each signature exactly.
 */
public interface BaitianAdListener {

    /**
     * SDK初始化完成
     */
    void onInitSuccess(int adPlatformId, int adType);

    /**
     * SDK初始化失败
     */
    void onInitFail(int adPlatformId, String errorMsg, int errorCode, int adType);

    /**
     * 广告开始加载
     *
     * @param adSpaceId 广告位id
     */
    void onLoadStart(String adSpaceId, int adPlatformId, int adType);

    /**
     * 广告加载失败
     */
    void onLoadError(int adPlatformId, String errorTitle, int errorCode, int adType);

    /**
     * 广告播放开始
     *
     * @param adSpaceId 广告位id
     * @param adType    广告类型
     */
    void onPlayStart(String adSpaceId, int adType, int adPlatformId);

    /**
     * 广告播放失败
     */
    void onPlayError(int adPlatformId, String errorTitle, int errorCode, int adType);

    /**
     * 广告播放关闭
     */
    void onPlayEnd(String adSpaceId, int adType, int adPlatformId);

    /**
     * 播放视频广告开始
     */
    void onVideoOpen(int adPlatformId, int adType);

    /**
     * 播放视频广告结束
     */
    void onVideoClose(int adPlatformId, int adType);

    /**
     * 用户获得激励视频的奖励
     */
    void onUserGetReward(String adSpaceId, int adType,  int adPlatformId, int rewardCount);

    /**
     * 用户点击ad后离开app
     */
    void onUserLeftApp(int adPlatformId, int adType);

    /**
     * 自动加载广告可播放
     */
    void onAutoCacheAdAvailable(String adSpaceId, int adType, int adPlatformId);

}
