/*
 * Keeps SDK files in one per-app folder: the log file handed to BtsdkLog and a Properties file of
 * boolean flags. Each flag write reads the whole file, changes one key and stores the whole file
 * again.
 */
package com.garvobex.seasdk.btcore.common.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The game's own folder: the SDK's log file and its boolean config flags (config.properties).
 */
public class BtFileUtil {
    private static final String CONFIG_FILE = "config.properties";

    /**
     * The app's external files folder, or its internal one when there is no external storage.
     */
    public static String getGameDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // mkdirs runs on every call so the folder exists before any file in it is opened. Its
        // result is ignored, since it is false when the folder already exists.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static void initLogFile(Context context) {
        BtsdkLog.setLogFile(new File(getGameDir(context), "btsdk.log"));
    }

    /**
     * A null key is not stored.
     */
    public static synchronized void writeBooleanConfigToFile(Context context, String key, boolean value) {
        if (key == null) {
            return;
        }
        // Reading first keeps the other flags, because store rewrites the whole file. The method
        // is synchronized so that two writes cannot lose each other's keys.
        Properties config = readConfig(context);
        config.setProperty(key, String.valueOf(value));
        try (OutputStream out = new FileOutputStream(new File(getGameDir(context), CONFIG_FILE))) {
            config.store(out, null);
        } catch (IOException e) {
            BtsdkLog.e("config not written: " + e);
        }
    }

    /**
     * false for a flag never written.
     */
    public static synchronized boolean readBooleanConfigFromFile(Context context, String key) {
        // Boolean.parseBoolean is true only for "true" in any letter case; a missing key gives
        // null and therefore false.
        return key != null && Boolean.parseBoolean(readConfig(context).getProperty(key));
    }

    private static Properties readConfig(Context context) {
        Properties config = new Properties();
        File file = new File(getGameDir(context), CONFIG_FILE);
        // A missing file, as on first start, gives an empty set of flags.
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                config.load(in);
            } catch (IOException e) {
                BtsdkLog.e("config not read: " + e);
            }
        }
        return config;
    }
}
