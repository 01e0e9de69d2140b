/*
 * Runs the downloader library's expansion-file download service unchanged, except that each
 * created instance is handed to the ObbHandler singleton.
 */
package com.belravel.sdk.obblib;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * The app's expansion-file downloader service, named in the manifest; the downloader library does
 * the work. It reports its creation to ObbHandler.
 */
public class ObbDownloaderService extends DownloaderService {

    @Override
    public void onCreate() {
        super.onCreate();
        // Called after super.onCreate, so the handler receives a service the library has already
        // set up.
        ObbHandler.getInstance().onObbDownloaderServiceCreate(this);
    }
}
