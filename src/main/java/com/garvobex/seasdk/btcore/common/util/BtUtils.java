/*
 * Provides a device id and a link to an app's Play Store page. The id is a random UUID kept in a
 * file named device_id in the given folder, and it is cached in static fields together with that
 * folder, so the file is read only when a different folder is asked for.
 */
package com.garvobex.seasdk.btcore.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

public class BtUtils {
    private static String deviceIdDir;
    private static String deviceId;

    /**
     * The device id: made once and kept in the game dir, so it stays the same across starts; read
     * from there once per run.
     */
    public static synchronized String getIMEI(Context context, String gameDir) {
        // gameDir must not be null. A call with a new folder reads or makes the id there and
        // replaces the cached one.
        if (!gameDir.equals(deviceIdDir)) {
            deviceId = readOrMakeId(new File(gameDir, "device_id"));
            deviceIdDir = gameDir;
        }
        return deviceId;
    }

    private static String readOrMakeId(File file) {
        try {
            if (file.exists()) {
                // trim drops a trailing newline or spaces the file may hold. An empty file is
                // treated as having no id and gets a new one.
                String id = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
                if (!id.isEmpty()) {
                    return id;
                }
            }
            String id = UUID.randomUUID().toString();
            Files.write(file.toPath(), id.getBytes(StandardCharsets.UTF_8));
            return id;
        } catch (IOException e) {
            BtsdkLog.e("device id not kept: " + e);
            // When the file cannot be read or written, a fresh id is returned and cached for this
            // run, but the next run will make another.
            return UUID.randomUUID().toString();
        }
    }

    /**
     * Opens the app's page in the Play Store, or on the web where there is no store app.
     */
    public static void toGooglePlay(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
