package com.belravel.sdk.obblib;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * The app's expansion-file downloader service, named in the manifest; the downloader library does
 * the work.
 */
public class ObbDownloaderService extends DownloaderService {
}
