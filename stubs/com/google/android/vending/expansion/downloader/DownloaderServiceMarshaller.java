/*
 * Stand-in for the APK expansion downloader library (outside code): a client's proxy of the
 * downloader service, which sends each request to the service's messenger.
 */
package com.google.android.vending.expansion.downloader;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class DownloaderServiceMarshaller {
    public static final int MSG_REQUEST_PAUSE = 1;
    public static final int MSG_REQUEST_CONTINUE = 2;
    public static final int MSG_SET_FLAGS = 3;
    public static final int MSG_CLIENT_UPDATED = 4;

    public static IDownloaderService CreateProxy(final Messenger service) {
        return new IDownloaderService() {
            private void send(int what, int arg, Messenger replyTo) {
                Message message = Message.obtain(null, what, arg, 0);
                message.replyTo = replyTo;
                try {
                    service.send(message);
                } catch (RemoteException e) {
                    // Throws on a failed send, where the library's proxy only prints the stack
                    // trace and goes on.
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void requestPauseDownload() {
                send(MSG_REQUEST_PAUSE, 0, null);
            }

            @Override
            public void requestContinueDownload() {
                send(MSG_REQUEST_CONTINUE, 0, null);
            }

            @Override
            public void setDownloadFlags(int flags) {
                send(MSG_SET_FLAGS, flags, null);
            }

            @Override
            public void onClientUpdated(Messenger clientMessenger) {
                send(MSG_CLIENT_UPDATED, 0, clientMessenger);
            }
        };
    }
}
