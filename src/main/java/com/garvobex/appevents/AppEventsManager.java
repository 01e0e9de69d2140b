/*
 * Sends single app events to the marketing server as JSON, one asynchronous POST per event.
 * trackEvent is the plain form. sendAppEventsEvent builds the body from the event, the optional
 * revenue and currency, the device id and the send time, then posts it to the URL read from
 * manifest meta-data. Results are only logged: a failed event is neither retried nor kept.
 */
package com.garvobex.appevents;

import android.content.Context;

import com.garvobex.onesdk.common.sdkInterface.OkHttpCallBack;
import com.garvobex.onesdk.common.utils.ContextUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.ManifestUtil;
import com.garvobex.onesdk.common.utils.OkHttpUtil;
import com.garvobex.seasdk.btcore.common.util.BtFileUtil;
import com.garvobex.seasdk.btcore.common.util.BtUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * App events (name, token, values) for the marketing server, meta-data btAppEventsUrl.
 */
public class AppEventsManager {
    private static AppEventsManager instance;

    public static synchronized AppEventsManager getInstance() {
        if (instance == null) {
            instance = new AppEventsManager();
        }
        return instance;
    }

    /**
     * Passes null for revenue and currency.
     */
    public void trackEvent(String eventName, String eventToken, Map<String, String> eventValue) {
        sendAppEventsEvent(eventName, eventToken, null, null, eventValue);
    }

    /**
     * revenue and currency go with purchase events; null for the others.
     */
    public void sendAppEventsEvent(final String eventName, String eventToken, String revenue, String currency, Map<String, String> eventValue) {
        Context context = ContextUtil.getApplicationContext();
        Map<String, Object> body = new HashMap<>();
        body.put("eventName", eventName);
        body.put("eventToken", eventToken);
        body.put("revenue", revenue);
        body.put("currency", currency);
        body.put("values", eventValue);
        // Uses the same BtUtils.getIMEI call with the game directory as the tracker, so both
        // servers receive the same device id.
        body.put("deviceId", BtUtils.getIMEI(context, BtFileUtil.getGameDir(context)));
        body.put("time", System.currentTimeMillis());
        OkHttpUtil http = OkHttpUtil.getInstance(context);
        // A missing btAppEventsUrl gives an empty URL. Whatever the request's outcome, only one of
        // the two log lines below follows.
        http.postJsonDataAsyn(ManifestUtil.getMetaData(context, "btAppEventsUrl", ""), http.toJson(body), new OkHttpCallBack<Map>() {
            @Override
            public void onFailure() {
                // eventName is final so these callbacks can log it.
                LogUtil.d("app event not sent: " + eventName);
            }

            @Override
            public void onResponse(Map response) {
                LogUtil.d("app event sent: " + eventName);
            }
        }, Map.class);
    }
}
