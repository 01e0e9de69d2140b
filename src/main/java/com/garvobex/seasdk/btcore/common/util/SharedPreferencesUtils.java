/*
 * Reads and writes strings in the app-private preferences file "btsdk" of the application context,
 * fetching the SharedPreferences again on every call.
 */
package com.garvobex.seasdk.btcore.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.garvobex.onesdk.common.utils.ContextUtil;

/**
 * The SDK's stored strings; setting null removes the key.
 */
public class SharedPreferencesUtils {
    private static final String FILE = "btsdk";

    private static SharedPreferences preferences() {
        return ContextUtil.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return preferences().getString(key, null);
    }

    public static void setString(String key, String value) {
        if (value == null) {
            preferences().edit().remove(key).apply();
        } else {
            // apply writes to disk in the background, but getString sees the new value at once.
            preferences().edit().putString(key, value).apply();
        }
    }
}
