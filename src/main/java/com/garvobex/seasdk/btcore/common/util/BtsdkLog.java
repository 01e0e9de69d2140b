/*
 * Sends each message to Logcat and, when a log file is set, appends it to that file as one line:
 * epoch milliseconds, a level letter, then the text.
 */
package com.garvobex.seasdk.btcore.common.util;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The SDK's log, tag "BtsdkLog"; once BtFileUtil.initLogFile has run, lines also go to the log
 * file in the game dir.
 */
public class BtsdkLog {
    private static final String TAG = "BtsdkLog";
    private static File logFile;

    /**
     * The method is package-private, so only code in this package, such as BtFileUtil.initLogFile,
     * can set the file.
     */
    static void setLogFile(File file) {
        logFile = file;
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
        write("D", msg);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
        write("E", msg);
    }

    private static synchronized void write(String level, String msg) {
        if (logFile == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(System.currentTimeMillis() + " " + level + " " + msg + "\n");
        } catch (IOException e) {
            // A failed file write is reported only to Logcat, not through e, so it cannot call
            // write again.
            Log.e(TAG, "log file: " + e);
        }
    }
}
