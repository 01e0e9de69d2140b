/*
 * Lists the ad status codes 0 to 7, covering network and load errors, playback start and failure,
 * rewards and closing. Each code is paired with a short English description, and toString prints
 * both.
 */
package com.belravel.seasdk;

public enum AdsStatusCode {
    ADS_STATUS_NONE(0
            , "NONE")//无
    , ADS_STATUS_NONETWORK(1
            , "Network error")//网络不好
    , ADS_STATUS_LOADERROR(2
            , "Ad load error")//加载失败
    , ADS_STATUS_PLAYERROR(3
            , "Ad play error")//播放失败事件
    , ADS_STATUS_PLAYSTART(4
            , "Ad play start")//开始播放事件
    , ADS_STATUS_GOTREWARD(5
            , "Got reward")//激励视频得到奖励事件
    , ADS_STATUS_SYSERROR(6
            , "Ad system error")//广告系统错误
    , ADS_STATUS_CLOSED(7
            , "Ad closed");//关闭广告事件

    /**
     * The values match declaration order, so each constant's statusCode equals its ordinal.
     */
    public int statusCode;
    public String statusDes;

    AdsStatusCode(int statusCode, String statusDes) {
        this.statusCode = statusCode;
        this.statusDes = statusDes;
    }

    @Override
    public String toString() {
        return " statusCode:" + statusCode + " statusDes:" + statusDes;
    }

}
