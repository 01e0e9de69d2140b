/*
 * Resolves a resource id from its name and type, looked up only in the app's own package through
 * Resources.getIdentifier; getStringId is the "string" type.
 */
package com.garvobex.onesdk.common.utils;

import android.content.Context;

/**
 * Looks up the app's resources by name; 0 when there is none.
 */
public class ResourceUtil {

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
