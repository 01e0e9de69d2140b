/*
 * Stand-in for the InMobi SDK (ad service, not rebuilt): the SDK's init with the account id.
 */
package com.inmobi.sdk;

import android.content.Context;

public class InMobiSdk {
    private static String accountId;

    public static void init(Context context, String account) {
        accountId = account;
    }

    public static boolean isInitialized() {
        return accountId != null && !accountId.isEmpty();
    }
}
