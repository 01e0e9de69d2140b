/*
 * Turns OBB events, received on the main thread through SdkEventManager, into work for ObbHandler
 * and into progress events sent back out. A start event passes the launch intent and expected size
 * to ObbHandler with a listener. The listener's download, validation and unzip callbacks become
 * OBB_PROGRESSUPDATE events through sendProgress. networkAlertDialog is the only mutable state: it
 * is shown when the handler reports a pause, and cleared when the download goes on, the user
 * answers, or a close-dialog event arrives. On finish, a valid unzip writes config flags and posts
 * a finished update, while an invalid result rechecks the file and restarts handling.
 */
package com.belravel.sdk.obblib;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.garvobex.seasdk.btcore.common.event.SdkEventManager;
import com.garvobex.seasdk.btcore.common.event.obb.ObbEvent;
import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.BtFileUtil;
import com.garvobex.seasdk.btcore.common.util.RunnableHandler;
import com.garvobex.seasdk.btcore.widget.UbAlertDialog;
import com.garvobex.seasdk.btcore.widget.UbDialog;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.Helpers;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ObbManager {

    /**
     * Dialog for a paused download, or null; any earlier one is dismissed before a new one is
     * made, so at most one is tracked.
     */
    private UbAlertDialog networkAlertDialog;

    /**
     * Passing this to SdkEventManager at construction means the subscriber is registered when the
     * single instance is first created.
     */
    private ObbManager() {
        SdkEventManager.registerImmediate(this);
    }

    /**
     * The holder class is initialized on the first call, so OBB_MANAGER is built once and only
     * when first requested.
     */
    public static ObbManager getInstance() {
        return ObbManagerHolder.OBB_MANAGER;
    }

    private static class ObbManagerHolder {
        private static final ObbManager OBB_MANAGER = new ObbManager();
    }

    /**
     * Delivered on the main thread, where the dialogs below can be shown; event types other than
     * the four checked here are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onObbEvent(ObbEvent event) {
        if (event.getObbEventType() == ObbEvent.ObbEventType.OBB_DOWNLOAD_START) {
            final Context context = event.getContext();
            // The data map must hold these two keys, and obbSize must be boxed as a Long for the
            // cast to unbox.
            final Intent launchIntent = (Intent) event.getData().get("launchIntent");
            final long obbSize = (long) event.getData().get("obbSize");
            // The anonymous listener is passed again on retry, so its captured context, intent,
            // size and cached tip strings carry over between attempts.
            ObbHandler.getInstance().handleObb(context, launchIntent, obbSize, new ObbHandler.IHandlerListener() {

                // Looked up once per listener and used as prefixes for the validate and unzip
                // percentage tips.
                private String obbValidateTips = BTResourceUtil.findStringByName(context, "tips_obb_validate");
                private String obbUnzipTips = BTResourceUtil.findStringByName(context, "tips_obb_unzip");

                @Override
                public void onPreValidateObb() {
                    Log.d("BtsdkLog", "onPreValidateObb->........");
                }

                @Override
                public void onPreUnzipObb() {
                    Log.d("BtsdkLog", "onPreUnzipObb->........");
                    // Sends the unzip prefix with "..." before any percentage arrives.
                    sendProgress(context, obbUnzipTips + "...", false);
                }

                @Override
                public void onDownloadProgress(DownloadProgressInfo progress) {
                    // Log only; the percentage uses integer division, e.g. 30 of 120 gives 3000 /
                    // 120 = 25.
                    Log.d("BtsdkLog", "onDownloadProgress->"
                            + "AverageSpeed:" + context.getString(BTResourceUtil.findStringIdByName("kilobytes_per_second"), Helpers.getSpeedString(progress.mCurrentSpeed))
                            + " TimeRemaining:" + context.getString(BTResourceUtil.findStringIdByName("time_remaining"), Helpers.getTimeRemaining(progress.mTimeRemaining))
                            + " Progress:" + Long.toString(progress.mOverallProgress * 100 / progress.mOverallTotal) + "%"
                            + " ProgressString:" + Helpers.getDownloadProgressString
                            (progress.mOverallProgress, progress.mOverallTotal));
                    // User-facing tip: the speed on the first line, then the progress string from
                    // Helpers on the second.
                    String proTips = "Downloading " + context.getString(BTResourceUtil.findStringIdByName("kilobytes_per_second"), Helpers.getSpeedString(progress.mCurrentSpeed)) + "\n"
                            + Helpers.getDownloadProgressString(progress.mOverallProgress, progress.mOverallTotal);
                    sendProgress(context, proTips, false);
                }

                @Override
                public void onDownloadStateChanged(int newState, String reason) {
                    Log.d("BtsdkLog", "onDownloadStateChanged->newState:" + newState + " des:" + reason);
                    // The reason text is forwarded as the tip for every state change, with
                    // finished false.
                    sendProgress(context, reason, false);
                    // The handler's paused flag, not newState, decides whether the dialog is shown
                    // or removed.
                    if (ObbHandler.getInstance().isPaused()) {
                        if (null != networkAlertDialog) {
                            networkAlertDialog.dismissDialog();
                            networkAlertDialog = null;
                        }

                        networkAlertDialog = UbAlertDialog
                                .newInstance(BTResourceUtil.findStringByName(context, "tips_download_paused"),
                                        BTResourceUtil.findStringByName(context, "tips_download_try"),
                                        BTResourceUtil.findStringByName(context, "tips_download_towifi"),
                                        new UbDialog.DialogListener() {
                                            @Override
                                            public void onDialogPositiveClick(DialogInterface dialog) {
                                                // Clears the field because the dialog is closing,
                                                // then allows cellular before asking to continue, so
                                                // the resumed download may use it.
                                                networkAlertDialog = null;
                                                ObbHandler.getInstance().enableCellular();
                                                ObbHandler.getInstance().requestContinueDownload();
                                            }

                                            @Override
                                            public void onDialogNegativeClick(DialogInterface dialog) {
                                                networkAlertDialog = null;
                                                // Opens Wi-Fi settings only; the download stays
                                                // paused until a later state change or an
                                                // OBB_DOWNLOAD_CONTINUE event.
                                                ObbHandler.getInstance().toWifiSettings();
                                            }

                                        });
                        // Not cancelable, so the dialog closes only through one of its two buttons
                        // or a dismiss call.
                        networkAlertDialog.setCancelable(false);
                        // The event's context must be an Activity here, since the dialog is shown
                        // on it.
                        networkAlertDialog.showDialog((Activity) context);
                    } else {
                        // Once the download is no longer paused, any leftover dialog is removed.
                        if (null != networkAlertDialog) {
                            networkAlertDialog.dismissDialog();
                            networkAlertDialog = null;
                        }
                    }
                }

                @Override
                public void onValidateProgress(int progress) {
                    sendProgress(context, obbValidateTips + ": " + progress + "%", false);
                }

                @Override
                public void onUnzipProgress(int progress) {
                    sendProgress(context, obbUnzipTips + ": " + progress + "%", false);
                }

                @Override
                public void onHandleObbFinish(boolean valid, boolean unzipSync) {
                    Log.d("BtsdkLog", "onHandleObbFinish->"
                            + "valid:" + valid + " unzipSync:" + unzipSync);
                    // May be null if the version or name lookup threw.
                    String fileName = getObbFileName(context);

                    if (valid) {
                        if (unzipSync) {
                            // Marks this OBB as unzipped under its file-name flag and clears the
                            // exit flag before posting finished with a null tip.
                            BtFileUtil.writeBooleanConfigToFile(context, fileName, true);
                            BtFileUtil.writeBooleanConfigToFile(context, "FLAG_EXITAPP", false);
                            sendProgress(context, null, true);
                        } else {
                            // On unzip failure, the message is shown first; after the 3000 delay
                            // the exit flag is set, then finished is posted.
                            sendProgress(context, BTResourceUtil.findStringByName(context, "tips_obb_unzipfailed"), false);
                            RunnableHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    BtFileUtil.writeBooleanConfigToFile(context, "FLAG_EXITAPP", true);
                                    sendProgress(context, null, true);
                                }
                            }, 3000);
                        }
                    } else {
                        // Passing true has the downloader helper delete the file when its size
                        // does not match obbSize, so the retry does not reuse it.
                        Helpers.doesFileExist(context, fileName, obbSize, true);
                        // Restarts handling with this same listener, so the next finish callback
                        // arrives here again.
                        ObbHandler.getInstance().handleObb(context, launchIntent, obbSize, this);
                    }
                }
            });
        } else if (event.getObbEventType() == ObbEvent.ObbEventType.OBB_DOWNLOAD_CONTINUE) {
            // Resumes the download, e.g. after the user returns from Wi-Fi settings.
            ObbHandler.getInstance().requestContinueDownload();
        } else if (event.getObbEventType() == ObbEvent.ObbEventType.OBB_DISCONNECT) {
            ObbHandler.getInstance().disconnect();
        } else if (event.getObbEventType() == ObbEvent.ObbEventType.OBB_CLOSEDIALOG) {
            // Lets other code close the paused-download dialog; the field is cleared so a later
            // pause builds a fresh one.
            if (networkAlertDialog != null) {
                networkAlertDialog.dismissDialog();
                networkAlertDialog = null;
            }
        }
    }

    /**
     * The OBB file name whose flag marks it unzipped. Meta-data btObbVersion picks the OBB version.
     * Zero or negative falls back to the app's version code. If either lookup throws, it is null.
     */
    public static String getObbFileName(Context context) {
        String fileName = null;
        try {
            int newVersion = BTResourceUtil.getApplicationIntMetaData("btObbVersion");
            if (newVersion <=0){
                newVersion = BTResourceUtil.getApkVersionCode(context, context.getPackageName());
            }
            // Passing true asks for the main expansion file's name for the chosen version.
            fileName = Helpers.getExpansionAPKFileName(context, true, newVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileName;
    }

    /**
     * Wraps the tip and finished flag in a map under keys "tips" and "finished"; finished updates
     * carry a null tip.
     */
    private void sendProgress(Context context, String tips, boolean finished) {
        Map<String, Object> data = new ArrayMap<>();
        data.put("tips", tips);
        data.put("finished", finished);
        SdkEventManager.postEvent(new ObbEvent.Builder().context(context).data(data).obbEventType(ObbEvent.ObbEventType.OBB_PROGRESSUPDATE).build());
    }
}
