/*
 * Sends the ad rule request. A single lazily created instance reads the ad host from manifest
 * metadata once, at construction, and keeps it for every later call. Each getAdRuleInfo call
 * builds a request object, serializes it to JSON and posts it asynchronously, passing the caller's
 * callback and AdRuleInfoRespData.class to OkHttpUtil. The result reaches the caller only through
 * that callback.
 */
package com.garvobex.onesdk.ad.manager.http;

import android.content.Context;
import android.text.TextUtils;

import com.garvobex.onesdk.ad.manager.constant.RequestUrl;
import com.garvobex.onesdk.ad.manager.entity.AdRuleInfoReqData;
import com.garvobex.onesdk.ad.manager.entity.AdRuleInfoRespData;
import com.garvobex.onesdk.common.sdkInterface.OkHttpCallBack;
import com.garvobex.onesdk.common.utils.ContextUtil;
import com.garvobex.onesdk.common.utils.DebugUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.ManifestUtil;
import com.garvobex.onesdk.common.utils.OkHttpUtil;
import com.garvobex.onesdk.common.utils.ToastUtil;

public class GetDataImpl implements IGetDataImpl {

    private static GetDataImpl instance = null;
    private Context context;
    private String host;

    private GetDataImpl(Context context) {
        this.context = context;
        this.host = getAdHost();
        DebugUtil.getInstance().setCodeFlag(true);
    }

    /**
     * Not synchronized, and the context from the first call is the one kept; context arguments on
     * later calls are ignored.
     */
    public static GetDataImpl getInstance(Context context) {
        if (null == instance) {
            instance = new GetDataImpl(context);
        }
        return instance;

    }

    /**
     * Reads the host through ContextUtil rather than the stored context and strips one trailing
     * slash, so 'x/' becomes 'x' and the URL is 'x/ruleService/getRuleInfo' with no double slash;
     * an empty or absent value shows a long toast and is returned unchanged.
     */
    private String getAdHost() {
        String host = ManifestUtil.getMetaData(ContextUtil.getContext(), "bt_ad_host_url", null);
        if (!TextUtils.isEmpty(host)) {
            if (host.endsWith("/")) {
                host = host.substring(0, host.length() - 1);
            }
        } else {
            ToastUtil.showMessageForLong("未配置广告接口host，不能正常使用");
        }
        return host;
    }

    @Override
    public void getAdRuleInfo(String userId, int adType, OkHttpCallBack okHttpCallBack) {
        String url = host + RequestUrl.GET_AD_RULE_INFO;
        AdRuleInfoReqData data = new AdRuleInfoReqData();
        data.userId = userId;
        // gameId and adType are sent as decimal strings, and terminal is always the string 0.
        data.gameId = "" + ManifestUtil.getIntMetaData(context, "garvobexId");
        data.terminal = "0";
        data.adType = "" + adType;
        String postData = OkHttpUtil.getInstance(context).toJson(data);

        LogUtil.d("getAdRuleInfo url=" + url);
        LogUtil.d("getAdRuleInfo postData=" + postData);
        OkHttpUtil.getInstance(context).postJsonDataAsyn(url, postData, okHttpCallBack, AdRuleInfoRespData.class);
    }
}
