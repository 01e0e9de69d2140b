/*
 * Abstract DialogFragment base for SDK dialogs. In transparent mode it builds a plain untitled
 * Dialog around the subclass view; otherwise it builds an AlertDialog with a title, message and up
 * to two buttons. Subclasses choose the mode in setTransparent, which the constructor calls, and
 * supply the view in createView. Texts and a DialogListener come from setData and setTitle, from
 * the fragment arguments, or from saved state through onGetData, and onSaveData writes them back.
 * showDialog commits a back-stacked transaction on the UI thread, while button clicks and cancel
 * run dismissDialog before calling the listener. Transparent dialogs get a full-screen, clear,
 * non-focusable window once the activity is created.
 */
package com.garvobex.seasdk.btcore.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.BTScreenUtil;
import com.garvobex.seasdk.btcore.common.util.BtsdkLog;
import com.garvobex.onesdk.common.utils.ContextUtil;
import com.garvobex.seasdk.btcore.common.util.RunnableHandler;

/*
* Dialog的创建/管理
* 现在用的是系统的Dialog
* */
public abstract class UbDialog extends DialogFragment implements
        DialogInterface.OnClickListener {
    private DialogInterface.OnCancelListener onCancelListener;
    private DialogInterface.OnDismissListener onDismissListener;
    /**
     * Starts true; the subclass's setTransparent runs in the constructor and may change it.
     */
    private boolean transparent = true;
    /**
     * Dialog made by onCreateDialog; getDialog prefers it, and dismissDialog clears it.
     */
    private Dialog mDialog;
    private String title;
    /**
     * Protected so subclasses can read the message; onGetData turns null into "".
     */
    protected String tips;
    private String positiveText;
    private String negativeText;
    private DialogListener dialogListener;
    /**
     * Null until the first reported orientation, so the first configuration change with a listener
     * set always notifies.
     */
    private Boolean isLandscape;

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener){
        this.onCancelListener = onCancelListener;
    }
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener){
        this.onDismissListener = onDismissListener;
    }

    /**
     * When the fragment has arguments, onGetData in onCreate replaces these fields with the
     * argument values, using null for missing keys.
     */
    public void setData(String tips, String positiveText, String negativeText, DialogListener listener) {
        this.tips = tips;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        dialogListener = listener;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }

    protected abstract void setTransparent();

    public boolean isTransparent() {
        return transparent;
    }

    protected void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }

    protected abstract View createView(Activity activity);

    /**
     * The abstract setTransparent runs here, before the subclass's own field initialisers, so an
     * override can rely only on this class's state.
     */
    protected UbDialog() {
        setTransparent();
    }

    /**
     * Back or outside cancel closes the dialog, calls onCancelListener and then reports a negative
     * click to dialogListener.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        BtsdkLog.d("------------onCancel-----------");
        dismissDialog();
        if(onCancelListener != null){
            onCancelListener.onCancel(dialog);
        }
        if(dialogListener != null){
            dialogListener.onDialogNegativeClick(dialog);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        BtsdkLog.d("------------onDismiss-----------");
        if(onDismissListener != null){
            onDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is looked up by name; onGetData runs next so the fields are filled before
        // onCreateDialog builds the dialog.
        setStyle(UbDialog.STYLE_NORMAL, BTResourceUtil.findStyleIdByName("ubFullScreenDialogStyle"));
        onGetData(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        onSaveData(outState);
    }

    protected void onGetData(Bundle savedInstanceState) {
        // Saved state wins over arguments; keys that are absent read as null.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            tips = savedInstanceState.getString("tips");

            positiveText = savedInstanceState.getString("positiveText");
            negativeText = savedInstanceState.getString("negativeText");
            Parcelable p = savedInstanceState.getParcelable("dialogListener");
            // A parcelled listener comes back null from CREATOR, and this check then keeps the
            // current field.
            if (p != null) {
                dialogListener = (DialogListener) p;
            }
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                title = bundle.getString("title");
                tips = bundle.getString("tips");
                positiveText = bundle.getString("positiveText");
                negativeText = bundle.getString("negativeText");
                Parcelable p = bundle.getParcelable("dialogListener");
                if (p != null) {
                    dialogListener = (DialogListener) p;
                }
            }
        }
        // Null or empty messages become "", so tips is never null after this.
        if (TextUtils.isEmpty(tips)){
            tips = "";
        }
    }

    protected void onSaveData(Bundle outState) {
        // Empty values are not saved, so on restore they read back as null, and tips then becomes
        // "".
        if (!TextUtils.isEmpty(title)) {
            outState.putString("title", title);
        }
        if (!TextUtils.isEmpty(tips)) {
            outState.putString("tips", tips);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            outState.putString("positiveText", positiveText);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            outState.putString("negativeText", negativeText);
        }
        if (dialogListener != null) {
            outState.putParcelable("dialogListener", dialogListener);
        }
    }

    @Override
    public Dialog getDialog() {
        // Returns the dialog built here even before the base class has recorded its own copy.
        if (mDialog == null) {
            return super.getDialog();
        } else {
            return mDialog;
        }
    }

    protected Dialog createDialog(Activity activity) {
        View v = createView(activity);
        Dialog dialog;
        // Transparent mode: no title bar and the subclass view as content; title, tips and button
        // texts are ignored.
        if (isTransparent()) {
            dialog = new Dialog(activity);
            //去掉dialog的标题栏
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            if (v != null) {
                dialog.setContentView(v);
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            if (v != null) {
                builder.setView(v);
            }
            // Each part is added only when non-empty and is parsed as HTML; both buttons report to
            // this fragment's onClick.
            if (!TextUtils.isEmpty(title)) {
                builder.setTitle(Html.fromHtml(title));
            }
            if (!TextUtils.isEmpty(tips)) {
                builder.setMessage(Html.fromHtml(tips));
            }
            if (!TextUtils.isEmpty(negativeText)) {
                builder.setNegativeButton(Html.fromHtml(negativeText), this);
            }
            if (!TextUtils.isEmpty(positiveText)) {
                builder.setPositiveButton(Html.fromHtml(positiveText), this);
            }
            dialog = builder.create();
        }
        return dialog;
    }

    protected void initDatas() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateDialog, so the dialog and its window exist; initDatas is a hook for
        // subclasses.
        transparentDialog(getDialog());
        initDatas();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = createDialog(getActivity());
        return mDialog;
    }

    /**
     * Non-transparent dialogs keep the AlertDialog window unchanged.
     */
    private void transparentDialog(Dialog dialog) {
        if (!isTransparent()) {
            return;
        }
        Window dialogWindow = dialog.getWindow();

        BTScreenUtil.getInstance(getActivity()).hideNavigationBar(dialogWindow);

        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Colour 0 is fully transparent, so only the subclass view's own drawing shows.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));

        // FLAG_NOT_FOCUSABLE keeps this window from taking input focus.
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Skipped when the activity is finishing; the "ubdialog" back-stack entry lets back pop the
     * fragment, and exceptions are printed.
     */
    public void showDialog(final Activity activity) {
        RunnableHandler.runOnUiThread(activity, new Runnable() {
            @Override
            public void run() {

                try {
                    if(activity.isFinishing()){
                        return;
                    }

                    FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
                    ft.addToBackStack("ubdialog");
                    UbDialog.this.show(ft, null);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    public void dismissDialog() {
        // The UI thread is reached through ContextUtil's current activity, not the one passed to
        // showDialog.
        RunnableHandler.runOnUiThread(ContextUtil.getCurrentActivity(), new Runnable() {
            @Override
            public void run() {

                try {
                    // Allowing state loss lets the close happen even after the activity has saved
                    // its state.
                    UbDialog.this.dismissAllowingStateLoss();
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Cleared so getDialog falls back to the base class's dialog.
                mDialog = null;
            }
        });
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is closed before the listener hears which button was pressed; values other
        // than the two buttons are ignored.
        dismissDialog();
        if (dialogListener == null)
            return;
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                dialogListener.onDialogPositiveClick(dialog);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                dialogListener.onDialogNegativeClick(dialog);
                break;
            default:
                break;
        }
        Log.d("stone", "onClick" + which);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 仅在横竖屏状态真正变化时通知
        if(orientationListener != null) {
            Application application = getActivity().getApplication();
            // The Boolean is unboxed only after the null check, so the comparison cannot throw.
            if(isLandscape == null || isLandscape != BTScreenUtil.getInstance(application).isLandscape(application))
            {
                isLandscape = BTScreenUtil.getInstance(application).isLandscape(application);
                orientationListener.onOrientationChanged(isLandscape);
            }
        }
    }

    private OrientationListener orientationListener;
    public void setOrientationListener(OrientationListener orientationListener) {
        this.orientationListener = orientationListener;
    }

    public interface OrientationListener {
        public void onOrientationChanged(boolean isLandscape);
    }

    /**
     * Parcelable only so it can be stored in the argument and state bundles under
     * "dialogListener". A listener cannot be rebuilt from a parcel, so a dialog restored after its
     * process was killed has none.
     */
    public static abstract class DialogListener implements Parcelable {
        public static final Creator<DialogListener> CREATOR = new Creator<DialogListener>() {
            @Override
            public DialogListener createFromParcel(Parcel source) {
                return null;
            }

            @Override
            public DialogListener[] newArray(int size) {
                return new DialogListener[size];
            }
        };

        public abstract void onDialogNegativeClick(DialogInterface dialog);

        public abstract void onDialogPositiveClick(DialogInterface dialog);

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }
    }
}
