/*
 * Resolves resources by name at run time through onesdk's ResourceUtil, reads manifest meta-data
 * through ManifestUtil, and builds contexts for a given locale. Lookups that take no context all
 * go through the application context from ContextUtil, so they do not depend on any activity.
 */
package com.garvobex.seasdk.btcore.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.garvobex.onesdk.common.utils.ContextUtil;
import com.garvobex.onesdk.common.utils.ManifestUtil;
import com.garvobex.onesdk.common.utils.ResourceUtil;

import java.util.Locale;

/**
 * Looks up the app's resources by name, its meta-data and version, in the application context
 * unless one is given.
 */
public class BTResourceUtil {

    private static Context context() {
        return ContextUtil.getApplicationContext();
    }

    public static int findStringIdByName(String name) {
        return ResourceUtil.getStringId(context(), name);
    }

    /**
     * "" when the app has no such string.
     */
    public static String findStringByName(String name) {
        // Delegates to the two-argument form, using the application context.
        return findStringByName(context(), name);
    }

    public static String findStringByName(Context context, String name) {
        int id = ResourceUtil.getStringId(context, name);
        // Checking for 0 first keeps getString from throwing Resources.NotFoundException for a
        // name that does not exist.
        return id == 0 ? "" : context.getString(id);
    }

    public static int findColorByName(String name) {
        // The null theme means the color is read as declared, with no theme attributes resolved.
        return context().getResources().getColor(ResourceUtil.getId(context(), name, "color"), null);
    }

    public static ColorStateList findColorStateListByName(String name) {
        return context().getResources().getColorStateList(ResourceUtil.getId(context(), name, "color"), null);
    }

    public static int findDrawableIdByName(String name) {
        return ResourceUtil.getId(context(), name, "drawable");
    }

    public static int findStyleIdByName(String name) {
        return ResourceUtil.getId(context(), name, "style");
    }

    public static String getApplicationMetaData(String key) {
        return ManifestUtil.getMetaData(context(), key);
    }

    public static int getApplicationIntMetaData(String key) {
        return ManifestUtil.getIntMetaData(context(), key);
    }

    /**
     * Throws NameNotFoundException when no package of that name is installed. versionCode is the
     * integer code, not the version name.
     */
    public static int getApkVersionCode(Context context, String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
    }

    /**
     * A context whose resources speak the given language (a tag such as "en" or "zh-CN"); null
     * or empty keeps the device's language.
     */
    public static Context changeLocale(Context context, String language) {
        Locale locale = TextUtils.isEmpty(language) ? Locale.getDefault() : Locale.forLanguageTag(language);
        // The configuration is copied, so setting the locale leaves the passed context's own
        // resources unchanged; createConfigurationContext then returns a new context built on the
        // copy.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
