/*
 * Static helpers that read and write single typed values in a named, app-private SharedPreferences
 * file, opening that file again on every call. Getters fall back to false, an empty string, 0 or
 * 0L when the key is absent, and setters write through apply(), so a new value is seen at once by
 * later reads in the process while the disk write runs in the background.
 */
package com.garvobex.onesdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SharedPreferencesUtil {

	public static boolean getBoolean(Context context, String fileName, String key) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		return sp.getBoolean(key, false);
	}

	public static String getString(Context context, String fileName, String key) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// A missing key also yields an empty string, so callers cannot tell a key that was never
		// set from one holding an empty string.
		return sp.getString(key, "");
	}

	public static int getInt(Context context, String fileName, String key) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		return sp.getInt(key, 0);
	}

	public static void setBoolean(Context context, String fileName, String key, boolean value) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		sp.edit().putBoolean(key, value).apply();
	}

	public static void setInt(Context context, String fileName, String key, int value) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		sp.edit().putInt(key, value).apply();
	}

	public static void setString(Context context, String fileName, String key, String value) {
		// Null or empty values are dropped before the file is opened, so this method never
		// overwrites or clears a stored string with an empty one, and the previous value stays.
		if (TextUtils.isEmpty(value)) {
			return ;
		}

		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		sp.edit().putString(key, value).apply();
	}

	public static void setLong(Context context, String fileName, String key, long value) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		sp.edit().putLong(key, value).apply();
	}

	public static long getLong(Context context, String fileName, String key) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		return sp.getLong(key, 0);
	}

}
