/*
 * Reads application meta-data through the package manager. The string, default-value and integer
 * forms are all built on one lookup.
 */
package com.garvobex.onesdk.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's manifest meta-data.
 */
public class ManifestUtil {

    public static String getMetaData(Context context, String key) {
        return getMetaData(context, key, null);
    }

    /**
     * Numbers and booleans are given as their text; a missing key gives defValue.
     */
    public static String getMetaData(Context context, String key, String defValue) {
        Bundle metaData = null;
        try {
            // The meta-data bundle is fetched again on every call; nothing is cached.
            metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package isn't found, the bundle stays null and defValue is
            // returned.
            LogUtil.d("own package not found: " + e);
        }
        Object value = metaData == null ? null : metaData.get(key);
        return value == null ? defValue : String.valueOf(value);
    }

    /**
     * A missing or non-numeric value gives 0.
     */
    public static int getIntMetaData(Context context, String key) {
        try {
            // A missing key defaults to "0", and trim lets padded values parse: " 42 " gives 42.
            return Integer.parseInt(getMetaData(context, key, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
