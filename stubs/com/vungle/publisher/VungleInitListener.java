/*
 * Stand-in for the Vungle SDK (ad service, not rebuilt): how init ended.
 */
package com.vungle.publisher;

public interface VungleInitListener {
    void onSuccess();

    void onFailure(Throwable throwable);
}
