/*
 * Stand-in for the APK expansion downloader library (outside code): names and paths of the
 * expansion files, and the texts of a download's progress.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

public class Helpers {

    /**
     * main.<version>.<package>.obb, or patch.… for a patch file.
     */
    public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
        return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
    }

    /**
     * Android/obb/<package> on the external storage.
     */
    public static String getSaveFilePath(Context c) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator
                + "obb" + File.separator + c.getPackageName();
    }

    public static String generateSaveFileName(Context c, String fileName) {
        return getSaveFilePath(c) + File.separator + fileName;
    }

    /**
     * True when the expansion file is there with fileSize bytes. deleteFileOnMismatch is for a
     * caller that found the file bad: the file is deleted and false returned.
     */
    public static boolean doesFileExist(Context c, String fileName, long fileSize, boolean deleteFileOnMismatch) {
        File file = new File(generateSaveFileName(c, fileName));
        if (deleteFileOnMismatch) {
            // Deletes even a file of the right size; the library's version deletes only when the
            // size differs and returns true for a matching file.
            file.delete();
            return false;
        }
        return file.isFile() && file.length() == fileSize;
    }

    /**
     * Bytes per millisecond as kilobytes per second, e.g. 2.048 gives "2.00".
     */
    public static String getSpeedString(float bytesPerMillisecond) {
        return String.format(Locale.US, "%.2f", bytesPerMillisecond * 1000 / 1024);
    }

    /**
     * "m:ss" under an hour, "h:mm" from one.
     */
    public static String getTimeRemaining(long durationInMilliseconds) {
        long seconds = durationInMilliseconds / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d", seconds / 3600, seconds % 3600 / 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * e.g. "1.50MB / 10.00MB".
     */
    public static String getDownloadProgressString(long overallProgress, long overallTotal) {
        if (overallTotal == 0) {
            return "";
        }
        return String.format(Locale.US, "%.2fMB / %.2fMB", overallProgress / (1024.0 * 1024), overallTotal / (1024.0 * 1024));
    }

    /**
     * The app's string state_<name> for a download state, 0 when the app has none.
     */
    public static int getDownloaderStringResourceIDFromState(Context c, int state) {
        // The library's version maps each state to a string id compiled into the library itself,
        // so the app needs no state_ strings for it.
        return c.getResources().getIdentifier("state_" + stateName(state), "string", c.getPackageName());
    }

    private static String stateName(int state) {
        switch (state) {
            case IDownloaderClient.STATE_IDLE:
                return "idle";
            case IDownloaderClient.STATE_FETCHING_URL:
                return "fetching_url";
            case IDownloaderClient.STATE_CONNECTING:
                return "connecting";
            case IDownloaderClient.STATE_DOWNLOADING:
                return "downloading";
            case IDownloaderClient.STATE_COMPLETED:
                return "completed";
            case IDownloaderClient.STATE_PAUSED_NETWORK_UNAVAILABLE:
                return "paused_network_unavailable";
            case IDownloaderClient.STATE_PAUSED_BY_REQUEST:
                return "paused_by_request";
            case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION:
            case IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION:
                return "paused_wifi_disabled";
            case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED:
            case IDownloaderClient.STATE_PAUSED_NEED_WIFI:
                return "paused_wifi_unavailable";
            case IDownloaderClient.STATE_PAUSED_ROAMING:
                return "paused_roaming";
            case IDownloaderClient.STATE_PAUSED_NETWORK_SETUP_FAILURE:
                return "paused_network_setup_failure";
            case IDownloaderClient.STATE_PAUSED_SDCARD_UNAVAILABLE:
                return "paused_sdcard_unavailable";
            case IDownloaderClient.STATE_FAILED_UNLICENSED:
                return "failed_unlicensed";
            case IDownloaderClient.STATE_FAILED_FETCHING_URL:
                return "failed_fetching_url";
            case IDownloaderClient.STATE_FAILED_SDCARD_FULL:
                return "failed_sdcard_full";
            case IDownloaderClient.STATE_FAILED_CANCELED:
                return "failed_cancelled";
            case IDownloaderClient.STATE_FAILED:
                return "failed";
            default:
                return "unknown";
        }
    }

    /**
     * "" for resource id 0.
     */
    public static String getString(Context c, int resId) {
        return resId == 0 ? "" : c.getString(resId);
    }
}
