/*
 * Stand-in for the Facebook SDK (share service, not rebuilt): routes dialog results to callbacks.
 */
package com.facebook;

public interface CallbackManager {

    /**
     * Declares no onActivityResult, unlike the SDK's interface.
     */
    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
