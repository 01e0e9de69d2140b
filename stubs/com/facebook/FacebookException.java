/*
 * Stand-in for the Facebook SDK (share service, not rebuilt): a failed call.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
