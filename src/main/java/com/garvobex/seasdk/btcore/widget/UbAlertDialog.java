/*
 * Builds an alert from the tips text and two button labels through UbDialog.setData, with the
 * listener passed along, and asks for a non-transparent window.
 */
package com.garvobex.seasdk.btcore.widget;

import android.app.Activity;
import android.view.View;

/**
 * A plain alert: the tips with a positive and a negative button.
 */
public class UbAlertDialog extends UbDialog {

    /**
     * The dialog is created empty and filled by setData before it is returned.
     */
    public static UbAlertDialog newInstance(String tips, String positiveText, String negativeText, DialogListener listener) {
        UbAlertDialog dialog = new UbAlertDialog();
        dialog.setData(tips, positiveText, negativeText, listener);
        return dialog;
    }

    @Override
    protected void setTransparent() {
        // Turns transparency off through the base class's setter.
        setTransparent(false);
    }

    @Override
    protected View createView(Activity activity) {
        return null;
    }
}
