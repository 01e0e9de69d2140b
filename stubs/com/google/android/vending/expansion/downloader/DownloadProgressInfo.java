/*
 * Stand-in for the APK expansion downloader library (outside code): how far a download is.
 */
package com.google.android.vending.expansion.downloader;

public class DownloadProgressInfo {
    public long mOverallTotal;
    public long mOverallProgress;
    public long mTimeRemaining;
    public float mCurrentSpeed;
}
