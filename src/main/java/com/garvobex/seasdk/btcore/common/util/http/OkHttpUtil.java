/*
 * Holds one lazily created wrapper around onesdk's OkHttpUtil and exposes its Gson. Only the
 * context of the first getInstance call is used; contexts passed later are ignored.
 */
package com.garvobex.seasdk.btcore.common.util.http;

import android.content.Context;

import com.google.gson.Gson;

/**
 * The core's name for onesdk's OkHttpUtil.
 */
public class OkHttpUtil {
    private static OkHttpUtil instance;
    private final com.garvobex.onesdk.common.utils.OkHttpUtil http;

    private OkHttpUtil(Context context) {
        http = com.garvobex.onesdk.common.utils.OkHttpUtil.getInstance(context);
    }

    public static synchronized OkHttpUtil getInstance(Context context) {
        if (instance == null) {
            instance = new OkHttpUtil(context);
        }
        return instance;
    }

    public Gson getGson() {
        return http.getGson();
    }
}
