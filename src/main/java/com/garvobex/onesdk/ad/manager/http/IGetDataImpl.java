/*
 * Contract for fetching the ad rule; the result arrives through the given callback.
 */
package com.garvobex.onesdk.ad.manager.http;

import com.garvobex.onesdk.common.sdkInterface.OkHttpCallBack;

public interface IGetDataImpl {

    /**
     * 获取页面广告位策略
     */
    void getAdRuleInfo(String userId, int adType, OkHttpCallBack okHttpCallBack);
}
