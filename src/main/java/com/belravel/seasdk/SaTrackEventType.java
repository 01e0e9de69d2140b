/*
 * Defines the tracking events for ads, stage progress, sharing, payment, purchase restore and
 * leaderboard score submission. Each constant carries a numeric ID string, a Chinese display name
 * and a description. The descriptions name the parameters that go with the event, such as adType,
 * section, platform or score. In the ad entries adType uses 1 for interstitial and 0 for
 * incentive, the same codes as AdsType. The constructor sets all three fields once per constant,
 * and the IDs are not in ascending order.
 */
package com.belravel.seasdk;

/*打点事件类型*/
public enum SaTrackEventType {
    UB_ADS_RETRY(
            "500396",
            "多次调用广告",
            "loadAdCount为第几次重试。adType广告类型。")//广告事件重试
    , UB_ORDERS_RESTORE_FAIL(
            "500393",
            "恢复购买失败",
            "玩家恢复购买失败 ubeeUserId")//恢复购买失败
    , UB_ORDERS_RESTORE_SUCCESS(
            "500391",
            "恢复购买成功",
            "玩家恢复购买成功 ubeeUserId")//恢复购买成功
    , UB_ORDERS_RESTORE_START(
            "500390",
            "恢复购买",
            "进行恢复购买 ubeeUserId")//恢复购买
    , UB_SCORE_SUBMIT(
            "500385",
            "成功提交分数到Google排行榜",
            "成功提交分数到Google排行榜 score 分数")//提交分数到google 排行榜
    , UB_PAY_SUCCESS(
            "500384",
            "购买商品成功",
            "platform 支付平台")//购买商品成功
    , UB_SHARE_SUCCESS(
            "500120",
            "分享成功",
            "分享成功，platform 分享平台")//分享成功事件
    , UB_SHARE_FAIL(
            "500383",
            "分享失败",
            "分享失败，platform 分享平台")//分享失败事件
    , UB_SHARE_START(
            "500334",
            "玩家进行分享",
            "玩家进行分享，platform 分享平台")//玩家进行分享
    , UB_ADS_START(
            "500342",
            "单机广告接口调用",
            "单机广告接口调用, adType 1插屏，0激励")//单机广告接口调用
    , UB_ADS_PLAY(
            "500343",
            "单机游戏开始播放广告",
            "单机游戏开始播放广告, adType 1插屏，0激励")//单机游戏开始播放广告
    , UB_ADS_PLAYERROR(
            "500386",
            "播放广告失败",
            "adType 1插屏，0激励 eCode 失败代码 des 失败描述")//播放广告失败
    , UB_ADS_GOTREWARD(
            "500387",
            "单机广告获取到奖励",
            "单机广告获取到奖励")//单机广告获取到奖励
    , UB_ADS_PLAYEND(
            "500344",
            "单机游戏广告播放完毕",
            "单机游戏广告播放完毕, adType 1插屏，0激励")//单机游戏广告播放完毕
    , UB_STAGE_OVER(
            "500341",
            "单机游戏关卡死亡",
            "单机游戏关卡死亡, section 关卡id")//单机游戏关卡失败
    , UB_STAGE_START(
            "500340",
            "单机游戏开启新关卡",
            "单机游戏开启新关卡, section 关卡id");//单机游戏关卡开启


    /**
     * Digit string that identifies the event. It is kept as a String, not an int, and each
     * constant has a different value.
     */
    public String eventId;

    public String eventName;

    /**
     * Lists the parameter names to send with the event. For example, UB_ADS_PLAYERROR expects
     * adType, eCode and des.
     */
    public String eventDescription;

    SaTrackEventType(
            String eventId,
            String eventName,
            String eventDescription
    ) {
        this.eventId = eventId;
        this.eventName = eventName;
        this.eventDescription = eventDescription;
    }
}
