/*
 * Shows one full-screen loading popup over an activity, with the current instance and its window
 * held in static fields. showDialog records the activity and hands hiddenDialog's teardown of any
 * earlier popup to the UI thread. It then builds a new instance, whose constructor wraps a
 * LoadingView in a QqWindow from PopupWindowFactory, sets the text and asks the window to show
 * itself. When the window closes, its custom listener destroys the view and calls the caller's
 * OnDismissListener.
 */
package com.garvobex.seasdk.btcore.widget;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup.LayoutParams;

import com.garvobex.seasdk.btcore.common.util.RunnableHandler;

/**
 * @function Loading_Dialog_PopupWindow<br>
 */
public class LoadingDialog {

    /**
     * The current instance; isShowing reports only whether this is non-null.
     */
    private static volatile LoadingDialog loadingDialog;

    private LoadingView loadingView;

    /**
     * Shared by the instance and the static methods; each constructor call overwrites it and
     * hiddenDialog's runnable clears it.
     */
    private static PopupWindowFactory.QqWindow qqWindow;

    /**
     * Activity from the latest showDialog call; hiddenDialog uses it to reach the UI thread, even
     * when called on its own later.
     */
    private static Activity mActivity;

    private OnDismissListener onDismissListener;

    public interface OnDismissListener
    {
        void onDismiss();
    }

    /**
     * Any exception while building or showing is caught and printed, so the caller is not told and
     * no popup appears.
     */
    public static void showDialog(Activity activity, String content, OnDismissListener onDismissListener) {

        mActivity = activity;

        try {
            hiddenDialog();
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.onDismissListener = onDismissListener;
            loadingDialog.loadingView.setContentText(content);
            qqWindow.show(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public LoadingDialog(Context context)
    {
        loadingView = new LoadingView(context);

        // MATCH_PARENT in both directions, so the popup covers the whole screen.
        qqWindow = PopupWindowFactory.newInstance(context, loadingView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Passing false turns off focus and outside touches, so a tap outside does not close the
        // loading popup.
        qqWindow.setTouchOutsideDismissable(false);
        qqWindow.setOnCustomDismissListener(new PopupWindowFactory.QqWindow.QqWindowDismissListener() {
            @Override
            public void onRequestDismiss() {
                // Called from QqWindow.dismiss; forcing here closes the window even when dismiss
                // would skip its own close, and blocks any later show of it.
                if (qqWindow != null) {
                    qqWindow.forceDismiss();
                }
            }

            @Override
            public void onDismiss() {
                // Runs once the window has actually closed, by any route.
                if (loadingView != null) {
                    loadingView.onDestroy();
                }
                if(onDismissListener != null)
                {
                    onDismissListener.onDismiss();
                }
            }
        });
    }

    /**
     * Clears both static fields even when nothing was showing.
     */
    public static void hiddenDialog() {
        RunnableHandler.runOnUiThread(mActivity, new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && qqWindow != null) {
                    try {
                        qqWindow.forceDismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                loadingDialog = null;
                qqWindow = null;
            }
        });
    }

    /**
     * True from showDialog until hiddenDialog's runnable clears the instance, whether or not the
     * window is on screen.
     */
    public static boolean isShowing() {
        return loadingDialog != null;
    }


}
