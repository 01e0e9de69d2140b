/*
 * Stand-in for the APK expansion downloader library (outside code): the client's side. Its stub
 * turns the service's messages into IDownloaderClient calls on the main thread; starting the
 * download starts the app's downloader service, whose licence check decides.
 */
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class DownloaderClientMarshaller {
    public static final int MSG_ONDOWNLOADSTATE_CHANGED = 10;
    public static final int MSG_ONDOWNLOADPROGRESS = 11;
    public static final int NO_DOWNLOAD_REQUIRED = 0;
    public static final int LVL_CHECK_REQUIRED = 1;

    public static IStub CreateStub(final IDownloaderClient client, Class<?> downloaderService) {
        return new IStub() {
            private boolean connected;
            private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (!connected) {
                        return;
                    }
                    if (msg.what == MSG_ONDOWNLOADSTATE_CHANGED) {
                        client.onDownloadStateChanged(msg.arg1);
                    } else if (msg.what == MSG_ONDOWNLOADPROGRESS) {
                        client.onDownloadProgress((DownloadProgressInfo) msg.obj);
                    }
                }
            });

            @Override
            public Messenger getMessenger() {
                return messenger;
            }

            // Reports the shared messenger without binding to any service; the library's stub
            // binds to downloaderService, which is unused here, and calls onServiceConnected once
            // Android connects it.
            @Override
            public void connect(Context context) {
                connected = true;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A disconnect before this runs unbinds: no connection arrives.
                        if (connected) {
                            client.onServiceConnected(DownloaderService.getMessenger());
                        }
                    }
                });
            }

            @Override
            public void disconnect(Context context) {
                connected = false;
            }
        };
    }

    /**
     * Starts the service, which checks the app's licence before it downloads; LVL_CHECK_REQUIRED
     * tells the caller to wait for the state it reports.
     */
    public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient, Class<?> serviceClass)
            throws PackageManager.NameNotFoundException {
        context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        context.startService(new Intent(context, serviceClass));
        DownloaderService.startDownload(context);
        // Always LVL_CHECK_REQUIRED, with notificationClient ignored; the library's version
        // returns NO_DOWNLOAD_REQUIRED when its records show the files already downloaded.
        return LVL_CHECK_REQUIRED;
    }
}
