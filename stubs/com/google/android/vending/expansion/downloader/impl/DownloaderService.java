/*
 * Stand-in for the APK expansion downloader library (outside code): the downloader service. A
 * download begins with the app's licence check, and the licence server it stands in for always
 * refuses: every start or continue ends in STATE_FAILED_UNLICENSED, sent to the client. Like the
 * library's service, it is itself an IDownloaderService: a request made on it is served as the
 * same request sent to its messenger.
 */
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;

public abstract class DownloaderService extends Service implements IDownloaderService {
    private static final String TAG = "LVLDownloader";
    private static Messenger client;
    private static Context appContext;
    private static int state = IDownloaderClient.STATE_IDLE;
    private static int flags;
    private static Messenger messenger;

    public static synchronized Messenger getMessenger() {
        if (messenger == null) {
            messenger = new Messenger(new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case DownloaderServiceMarshaller.MSG_CLIENT_UPDATED:
                            client = msg.replyTo;
                            break;
                        case DownloaderServiceMarshaller.MSG_SET_FLAGS:
                            flags = msg.arg1;
                            break;
                        case DownloaderServiceMarshaller.MSG_REQUEST_CONTINUE:
                            checkLicence();
                            break;
                        case DownloaderServiceMarshaller.MSG_REQUEST_PAUSE:
                            setState(IDownloaderClient.STATE_PAUSED_BY_REQUEST);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        return messenger;
    }

    /**
     * Queues the start behind the messages clients have already sent.
     */
    public static void startDownload(Context context) {
        appContext = context.getApplicationContext();
        try {
            getMessenger().send(Message.obtain(null, DownloaderServiceMarshaller.MSG_REQUEST_CONTINUE));
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The licence check comes first; the licence server always refuses, so nothing downloads.
     */
    private static void checkLicence() {
        setState(IDownloaderClient.STATE_CONNECTING);
        // No request leaves the device and the flags are only logged; the library's service asks
        // Google Play's licensing service and, once licensed, fetches the file list and downloads
        // the files.
        Log.w(TAG, "licence check for " + (appContext == null ? null : appContext.getPackageName()) + " refused (flags " + flags + ")");
        setState(IDownloaderClient.STATE_FAILED_UNLICENSED);
    }

    private static void setState(int newState) {
        state = newState;
        if (client == null) {
            return;
        }
        try {
            client.send(Message.obtain(null, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED, state, 0));
        } catch (RemoteException e) {
            client = null;
        }
    }

    @Override
    public void requestPauseDownload() {
        setState(IDownloaderClient.STATE_PAUSED_BY_REQUEST);
    }

    @Override
    public void requestContinueDownload() {
        checkLicence();
    }

    @Override
    public void setDownloadFlags(int newFlags) {
        flags = newFlags;
    }

    @Override
    public void onClientUpdated(Messenger clientMessenger) {
        // Only stores the messenger, here or through MSG_CLIENT_UPDATED; the library's service
        // also sends a newly registered client the current state and progress at once, so a client
        // that registers late here learns nothing until the next change.
        client = clientMessenger;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return getMessenger().getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startDownload(this);
        return START_NOT_STICKY;
    }
}
