/*
 * A process-wide singleton holding one OkHttp client, with ten-second connect and read timeouts,
 * and one Gson. postJsonDataAsyn builds a JSON POST, enqueues it and ends each outcome in one call
 * of the callback's onFailure or onResponse. toJson and getGson let callers serialize with the
 * same Gson that parses the answers.
 */
package com.garvobex.onesdk.common.utils;

import android.content.Context;

import com.garvobex.onesdk.common.sdkInterface.OkHttpCallBack;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The SDK's one HTTP client: JSON posts answered asynchronously, bodies parsed with its Gson.
 */
public class OkHttpUtil {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpUtil instance;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();
    private final Gson gson = new Gson();

    /**
     * Synchronized so that two threads making the first call at once still share one instance.
     */
    public static synchronized OkHttpUtil getInstance(Context context) {
        if (instance == null) {
            instance = new OkHttpUtil();
        }
        return instance;
    }

    public Gson getGson() {
        return gson;
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * The callback runs on OkHttp's thread. No answer, a non-2xx answer or a body that does not
     * parse into clazz is a failure.
     */
    public <T> void postJsonDataAsyn(String url, String json, final OkHttpCallBack<T> callBack, final Class<T> clazz) {
        Request request;
        try {
            // The builder throws IllegalArgumentException for a URL it cannot parse; that case
            // fails through the callback at once, on the caller's thread, and no request is sent.
            request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        } catch (IllegalArgumentException e) {
            LogUtil.d("bad url " + url);
            callBack.onFailure();
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.d("request failed: " + call.request().url() + " " + e);
                callBack.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) {
                T result = null;
                try {
                    // A non-2xx answer leaves result null and so goes to onFailure, as does an
                    // empty body, for which Gson's fromJson returns null.
                    if (response.isSuccessful()) {
                        result = gson.fromJson(response.body().string(), clazz);
                    }
                } catch (Exception e) {
                    LogUtil.d("bad answer from " + call.request().url() + " " + e);
                } finally {
                    // Closing in finally frees the connection whether parsing worked or threw.
                    response.close();
                }
                // The callback is called outside the try, so an exception it throws is not caught
                // here and logged as a bad answer.
                if (result == null) {
                    callBack.onFailure();
                } else {
                    callBack.onResponse(result);
                }
            }
        });
    }
}
