/*
 * Makes sure the app's main expansion file is on the device, downloading it through
 * ObbDownloaderService when it is missing and then checking and unpacking it. handleObb stores the
 * context, launch intent and listener, and describes the expected file from the app's version code
 * and the caller's size. It then either binds and starts the download or goes straight to
 * validation. Download callbacks come back through the client stub to onServiceConnected,
 * onDownloadStateChanged and onDownloadProgress, and the completed state starts the same
 * validation. One AsyncTask checks each zip entry's CRC32 and then extracts the checked zips into
 * the game dir, reporting progress per phase. The singleton keeps the context, file list, listener
 * and service proxy shared across these callbacks, so handleObb is expected to run first.
 */
package com.belravel.sdk.obblib;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Messenger;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;

import com.garvobex.data.business.UbSaTrackManager;
import com.garvobex.seasdk.btcore.common.constant.TrackEventType;
import com.garvobex.seasdk.btcore.common.util.BtFileUtil;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.google.android.vending.expansion.zipfile.ZipResourceFile;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * Singleton that checks for the main expansion file, starts the download service when it is
 * missing, validates the file's zip entries by CRC, unzips a valid file into the game dir and
 * reports each step to the listener and the tracking events.
 */
public class ObbHandler implements IDownloaderClient {
    /**
     * Last overall download percentage, 0 to 100, taken from onDownloadProgress and sent as a
     * string with the continue and fail tracking events.
     */
    private int downloadProgress = 0;
    /**
     * Last state code received in onDownloadStateChanged, sent as a string alongside
     * downloadProgress in the same tracking events.
     */
    private int downloadState;

    /**
     * 静态内部类实现单例模式
     */
    private static class ObbHandlerHolder {
        /**
         * Built the first time getInstance touches the holder class; JVM class initialization
         * gives a single instance without explicit locking.
         */
        private static final ObbHandler obbHandler = new ObbHandler();
    }

    /**
     * 私有化构造器
     */
    private ObbHandler() {
    }

    public void onObbDownloaderServiceCreate(IDownloaderService remoteService) {
        // This does nothing on the first creation while mRemoteService is still null. It drops the
        // old stub's connection, then rebuilds the stub and reconnects only when a different
        // service instance is reported.
        if (mRemoteService != null && mRemoteService != remoteService) {
            disconnect();
            initialize();
        }
    }

    /**
     * 使用时调用
     */
    public static ObbHandler getInstance() {
        return ObbHandlerHolder.obbHandler;
    }

    /**
     * Download callbacks are forwarded from this class's downloader client methods, while the
     * validate and unzip callbacks come from the AsyncTask's pre-execute, progress and
     * post-execute hooks.
     */
    public interface IHandlerListener {
        /**
         * msg is the downloader library's localized text for newState, looked up from its string
         * resource.
         */
        void onDownloadStateChanged(int newState, String msg);

        void onDownloadProgress(DownloadProgressInfo progress);

        void onPreValidateObb();

        void onPreUnzipObb();

        void onValidateProgress(int progress);

        void onUnzipProgress(int progress);

        /**
         * valid: every entry's CRC matched; unzipSync: a valid file's entries were unzipped into
         * the game dir.
         */
        void onHandleObbFinish(boolean valid, boolean unzipSync);
    }

    private final static float SMOOTHING_FACTOR = 0.005f;
    private static final String LOG_TAG = "LVLDownloader";
    /**
     * Expansion files to check; handleObb replaces it with one main-file entry on each call, and
     * both the delivery check and the validation task loop over it.
     */
    private XAPKFile[] xAPKS;

    /**
     * Proxy to the download service, set in onServiceConnected; the control methods below do
     * nothing while it is still null.
     */
    private IDownloaderService mRemoteService;
    /**
     * Client side of the service binding, created in initialize and replaced every time initialize
     * runs.
     */
    private IStub mDownloaderClientStub;
    private IHandlerListener mHandlerListener;
    private Context context;
    /**
     * Intent for the download notification, kept so that onServiceConnected can resume
     * launchDownloader once the asynchronous bind completes.
     */
    private Intent launchIntent;
    /**
     * True after any failure, pause or unlisted state; false while idle, connecting, fetching,
     * downloading or completed.
     */
    private boolean mStatePaused;
    private boolean mCancelValidation;
    /**
     * launchDownloader reads this to choose between binding first and starting the service;
     * onServiceConnected sets it and disconnect clears it.
     */
    private volatile boolean connected;

    /**
     * One expected expansion file: main or patch, the version code used in its file name, and the
     * exact byte size the delivery check requires.
     */
    private static class XAPKFile {
        public final boolean mIsMain;
        public final int mFileVersion;
        public final long mFileSize;

        XAPKFile(boolean isMain, int fileVersion, long fileSize) {
            mIsMain = isMain;
            mFileVersion = fileVersion;
            mFileSize = fileSize;
        }
    }

    /**
     * Go through each of the APK Expansion files defined in the structure above
     * and determine if the files are present and match the required size.
     *
     * @return true if they are present.
     */
    boolean xAPKFilesDelivered() {
        // A single missing or wrong-size file fails the whole check; an empty array counts as
        // delivered. The false argument leaves a mismatched file on disk.
        for (XAPKFile xf : xAPKS) {
            String fileName = Helpers.getExpansionAPKFileName(context,
                    xf.mIsMain, xf.mFileVersion);
            if (!Helpers.doesFileExist(context, fileName, xf.mFileSize, false))
                return false;
        }
        return true;
    }

    void validateXAPKZipFiles() {
        // The work runs on an AsyncTask background thread, and the listener is called from
        // onPreExecute, onProgressUpdate and onPostExecute. The Object argument is never read.
        // A cancel of an earlier validation does not stop this one.
        mCancelValidation = false;
        new ValidateObbTask(context).execute(new Object());
    }

    /**
     * Create the download client stub that talks to our service and connect
     * to the service.
     */
    private void initialize() {
        // Passing this makes the stub forward service events to onServiceConnected,
        // onDownloadStateChanged and onDownloadProgress.
        mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this,
                ObbDownloaderService.class);
        connect(context);
    }

    /**
     * 如果已下载，检查obb校验状态，未下载启动下载
     */
    public void handleObb(Context context, Intent intent, long size,
                          IHandlerListener listener) {
        this.context = context;
        this.launchIntent = intent;
        this.mHandlerListener = listener;

        PackageManager pm = context.getPackageManager();
        // Stays 0 if the package lookup fails, and the expected file name is then built from
        // version 0.
        int versionCode = 0;
        try {
            versionCode = pm.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the file on disk differs in size from the caller's size, the file counts as not
        // delivered and a download starts instead of validation.
        xAPKS = new XAPKFile[] {
                new XAPKFile(
                        true, // true: main file; false: patch file
                        versionCode,
                        size
                )
        };

        if (!xAPKFilesDelivered()) {
            UbSaTrackManager.getInstance(context)
                    .saTrackEvent(TrackEventType.OBB_DOWNLOAD_START.eventId, true);
            launchDownloader(context, intent);
        }else{
            validateXAPKZipFiles();
        }
    }

    private void launchDownloader(Context context, Intent intent) {
        // Stored before the connection check so that onServiceConnected can call back here with
        // the same intent. An unbound first call only binds; the second pass, from
        // onServiceConnected, starts the service.
        launchIntent = intent;
        if (!connected) {
            initialize();
            return;
        }
        try {
            // FLAG_UPDATE_CURRENT makes an existing pending intent with request code 0 take this
            // copy's extras.
            Intent launchIntent = new Intent(intent);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                    launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            int startResult = DownloaderClientMarshaller
                    .startDownloadServiceIfRequired(context, pendingIntent,
                            ObbDownloaderService.class);
            // When a download is required, the service has now been started and progress arrives
            // through the stub callbacks.
            if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(LOG_TAG, "Cannot find own package! MAYDAY!");
            e.printStackTrace();
        }
    }

    /**
     * Lets the running service continue over mobile data; has no effect before the service
     * connection exists.
     */
    public void enableCellular() {
        if (mRemoteService != null) {
            mRemoteService.setDownloadFlags(IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR);
        }
    }

    /**
     * Opens the system Wi-Fi settings through the stored context, guarded on the service
     * connection like the other controls.
     */
    public void toWifiSettings() {
        if (mRemoteService != null) {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            context.startActivity(intent);
        }
    }

    public void requestContinueDownload() {
        if (mRemoteService != null) {
            // Reports the stored state and percentage before asking the service to resume; for
            // example, 42 percent is sent as "42".
            Map<String, String> properties = new HashMap<String, String>();
            properties.put("state", downloadState + "");
            properties.put("progress", downloadProgress + "");
            UbSaTrackManager.getInstance(context)
                    .saTrackEvent(TrackEventType.OBB_DOWNLOAD_CONTINUE.eventId, properties, true);
            mRemoteService.requestContinueDownload();
        }
    }

    public void requestPauseDownload() {
        if (mRemoteService != null) {
            mRemoteService.requestPauseDownload();
        }
    }

    /**
     * Binds the current stub and replaces the context used by later calls; does nothing before
     * initialize has built a stub.
     */
    public void connect(Context context) {
        this.context = context;
        if (null != mDownloaderClientStub) {
            mDownloaderClientStub.connect(context);
        }
    }

    public void disconnect() {
        if (null != mDownloaderClientStub) {
            // This also unbinds a stub whose connection has not arrived yet. The flag is cleared
            // first, so a later launchDownloader binds again through initialize().
            connected = false;
            mDownloaderClientStub.disconnect(context);
        }
    }

    /**
     * Critical implementation detail. In onServiceConnected we create the
     * remote service and marshaler. This is how we pass the client information
     * back to the service so the client can be properly notified of changes. We
     * must do this every time we reconnect to the service.
     */
    @Override
    public void onServiceConnected(Messenger m) {
        mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
        mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
        // Set before re-entering launchDownloader so that call takes the start-service path
        // instead of initializing and binding again.
        connected = true;
        launchDownloader(context, launchIntent);
    }

    @Override
    public void onDownloadStateChanged(final int newState) {
        // Stored before the switch so the fail event below reports this new state rather than the
        // previous one.
        this.downloadState = newState;
        switch (newState) {
            case STATE_IDLE:
                // STATE_IDLE means the service is listening, so it's
                // safe to start making calls via mRemoteService.
                mStatePaused = false;
                break;
            case STATE_CONNECTING:
            case STATE_FETCHING_URL:
                mStatePaused = false;
                break;
            case STATE_DOWNLOADING:
                mStatePaused = false;
                break;

            case STATE_FAILED_CANCELED:
            case STATE_FAILED:
            case STATE_FAILED_FETCHING_URL:
                mStatePaused = true;
                break;

            case STATE_PAUSED_NEED_CELLULAR_PERMISSION:
                mStatePaused = true;
                break;

            case STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION:
            case STATE_PAUSED_BY_REQUEST:
                mStatePaused = true;
                break;

            case STATE_PAUSED_WIFI_DISABLED:
            case STATE_PAUSED_NEED_WIFI:
            case STATE_PAUSED_ROAMING:
            case STATE_PAUSED_NETWORK_SETUP_FAILURE:
                mStatePaused = true;
                break;
            case STATE_COMPLETED:
                mStatePaused = false;
                /**
                 * validate zip，下载完成立即校验
                 **/
                UbSaTrackManager.getInstance(context)
                        .saTrackEvent(TrackEventType.OBB_DOWNLOAD_FINISH.eventId, true);
                validateXAPKZipFiles();
                // Returns before the listener call, so the listener never receives the completed
                // state; it learns of completion through onPreValidateObb and later
                // onHandleObbFinish.
                return;
            default:
                // Any state not listed above counts as paused and is tracked as a failure.
                mStatePaused = true;
        }

        // Every paused or failed state, including a pause the user asked for, sends the fail event
        // with the last state and percentage.
        if (mStatePaused) {
            Map<String, String> properties = new HashMap<String, String>();
            properties.put("state", downloadState + "");
            properties.put("progress", downloadProgress + "");
            UbSaTrackManager.getInstance(context)
                    .saTrackEvent(TrackEventType.OBB_DOWNLOAD_FAIL.eventId, properties, true);
        }

        if (mHandlerListener != null) {
            mHandlerListener
                    .onDownloadStateChanged(
                            newState,
                            Helpers.getString(
                                    context,
                                    Helpers.getDownloaderStringResourceIDFromState(
                                            context, newState)));
        }
    }

    public boolean isPaused() {
        return mStatePaused;
    }

    @Override
    public void onDownloadProgress(DownloadProgressInfo progress) {
        // Overall bytes done times 100, divided by the total; for example, 150 of 600 gives 25.
        // The product is computed as a long before it is narrowed to int.
        downloadProgress = (int) (progress.mOverallProgress * 100L / progress.mOverallTotal);
        if (mHandlerListener != null) {
            mHandlerListener.onDownloadProgress(progress);
        }
    }

    /**
     * The result is true only when each expansion file exists at its expected size and each entry
     * with a stored CRC matches. unzipSync is set separately and stays false when validation stops
     * early.
     */
    private class ValidateObbTask extends AsyncTask<Object, Integer, Boolean> {
        /**
         * Phase codes sent as the first progress value; onProgressUpdate uses them to pick the
         * listener callback.
         */
        private static final int VALIDATE = 0;
        private static final int PRE_UNZIP = 1;
        private static final int UNZIP = 2;

        private Context context;
        private boolean unzipSync;
        /**
         * Running byte count and last published percent for the current phase, reset at the start
         * of each validation pass and each unzip.
         */
        private long doneBytes;
        private int lastPercent;

        public ValidateObbTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            if (mHandlerListener != null) {
                mHandlerListener.onPreValidateObb();
            }
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            List<ZipResourceFile> valid = new ArrayList<>();
            for (XAPKFile xf : xAPKS) {
                String fileName = Helpers.getExpansionAPKFileName(context,
                        xf.mIsMain, xf.mFileVersion);
                if (!Helpers
                        .doesFileExist(context, fileName, xf.mFileSize, false)) {
                    return false;
                }
                // Turns the bare expansion file name into its full path on storage before the zip
                // is opened.
                fileName = Helpers.generateSaveFileName(context, fileName);

                byte[] buf = new byte[1024 * 256];
                try {
                    ZipResourceFile zf = new ZipResourceFile(fileName);
                    ZipResourceFile.ZipEntryRO[] entries = zf.getAllEntries();
                    // The sum of uncompressed sizes over all entries is the 100 percent mark for
                    // the validate phase.
                    long totalBytes = totalBytes(entries);
                    doneBytes = 0;
                    lastPercent = -1;
                    for (ZipResourceFile.ZipEntryRO entry : entries) {
                        // An entry whose CRC field is -1 is neither read nor checked.
                        if (-1L == entry.mCRC32) {
                            continue;
                        }
                        long numBytesToUncompress = entry.mUncompressedLength;
                        CRC32 crc = new CRC32();
                        DataInputStream dis = null;
                        try {
                            dis = new DataInputStream(
                                    zf.getInputStream(entry.mFileName));

                            long startTime = SystemClock.uptimeMillis();
                            while (0 < numBytesToUncompress) {
                                // Reads at most one buffer per pass; a 600 KiB entry is read as
                                // 256, 256 and 88 KiB.
                                int numBytesRead = (int) (buf.length < numBytesToUncompress ? buf.length
                                        : numBytesToUncompress);
                                // A stream that ends before the stated length throws EOFException,
                                // which the outer catch turns into a false result.
                                dis.readFully(buf, 0, numBytesRead);
                                crc.update(buf, 0, numBytesRead);
                                numBytesToUncompress -= numBytesRead;
                                progress(VALIDATE, numBytesRead, totalBytes);

                                // a cancelled validation counts as failed
                                if (mCancelValidation) {
                                    return false;
                                }
                            }
                            // The first mismatch fails the whole task, and any zips already
                            // checked are not extracted.
                            if (crc.getValue() != entry.mCRC32) {
                                Log.e("LVLDL",
                                        "CRC does not match for entry: "
                                                + entry.mFileName);
                                Log.e("LVLDL", "In file: "
                                        + entry.getZipFileName());
                                return false;
                            }
                        } finally {
                            if (null != dis) {
                                dis.close();
                            }
                        }
                    }
                    // Only zips whose entries all passed are kept for extraction.
                    valid.add(zf);
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            // Marks the start of extraction; onProgressUpdate ignores the 0 for this phase.
            publishProgress(PRE_UNZIP, 0);
            unzipSync = true;
            for (ZipResourceFile zf : valid) {
                // && stops calling unzip after the first failure, so later zips are skipped, while
                // the task still returns true because validation passed.
                unzipSync = unzipSync && unzip(zf, new File(BtFileUtil.getGameDir(context)));
            }
            return true;
        }

        private long totalBytes(ZipResourceFile.ZipEntryRO[] entries) {
            long total = 0;
            for (ZipResourceFile.ZipEntryRO entry : entries) {
                total += entry.mUncompressedLength;
            }
            return total;
        }

        /**
         * Publishes the phase's whole percentage each time it grows.
         */
        private void progress(int phase, long bytes, long totalBytes) {
            doneBytes += bytes;
            // An empty total reports 100. For example, 300 of 1200 bytes gives 25, published once
            // even if several reads stay at 25.
            int percent = totalBytes <= 0 ? 100 : (int) (doneBytes * 100 / totalBytes);
            if (percent != lastPercent) {
                lastPercent = percent;
                publishProgress(phase, percent);
            }
        }

        /**
         * Writes every entry of the zip under dir; false when any entry could not be written.
         */
        private boolean unzip(ZipResourceFile zf, File dir) {
            byte[] buf = new byte[1024 * 256];
            ZipResourceFile.ZipEntryRO[] entries = zf.getAllEntries();
            long totalBytes = totalBytes(entries);
            doneBytes = 0;
            lastPercent = -1;
            try {
                for (ZipResourceFile.ZipEntryRO entry : entries) {
                    File target = new File(dir, entry.mFileName);
                    // Names ending in a slash are directory entries and only create that
                    // directory.
                    if (entry.mFileName.endsWith("/")) {
                        target.mkdirs();
                        continue;
                    }
                    // Creates any parent folders that have no directory entry of their own before
                    // the file is written.
                    target.getParentFile().mkdirs();
                    // Both streams close after each entry, even when a read or write throws; an
                    // existing file at the target is overwritten.
                    try (InputStream in = zf.getInputStream(entry.mFileName);
                         OutputStream out = new FileOutputStream(target)) {
                        int read;
                        while ((read = in.read(buf)) > 0) {
                            out.write(buf, 0, read);
                            progress(UNZIP, read, totalBytes);
                        }
                    }
                }
                return true;
            } catch (IOException e) {
                Log.e("LVLDL", "unzip failed: " + e);
                return false;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (mHandlerListener == null) {
                return;
            }
            if (values[0] == VALIDATE) {
                mHandlerListener.onValidateProgress(values[1]);
            } else if (values[0] == PRE_UNZIP) {
                mHandlerListener.onPreUnzipObb();
            } else {
                mHandlerListener.onUnzipProgress(values[1]);
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (mHandlerListener != null) {
                // result and unzipSync are passed through unchanged; for example, a valid file
                // whose extraction failed gives (true, false).
                mHandlerListener.onHandleObbFinish(result, unzipSync);
            }
            // Only the validation result decides the tracking event; extraction failures are not
            // tracked here.
            if (result) {
                UbSaTrackManager.getInstance(context).saTrackEvent(TrackEventType.OBB_VALIDATE_SUCCESS.eventId, true);
            } else {
                UbSaTrackManager.getInstance(context).saTrackEvent(TrackEventType.OBB_VALIDATE_FAIL.eventId, true);
            }
            super.onPostExecute(result);
        }
    }

    public void cancel() {
        // The running task checks this after each buffer read and returns false at its next check;
        // the next validation clears it.
        mCancelValidation = true;
    }
}
