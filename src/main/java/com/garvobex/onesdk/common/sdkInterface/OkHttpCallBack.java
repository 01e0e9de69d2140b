/*
 * Callback for an asynchronous request, typed by the class the response body parses into.
 */
package com.garvobex.onesdk.common.sdkInterface;

/**
 * Answer of an asynchronous request: the parsed body, or a failure (no answer, an HTTP error or a
 * body that does not parse).
 */
public interface OkHttpCallBack<T> {
    void onFailure();

    void onResponse(T response);
}
