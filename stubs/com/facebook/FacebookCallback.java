/*
 * Stand-in for the Facebook SDK (share service, not rebuilt): how a dialog ended.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
