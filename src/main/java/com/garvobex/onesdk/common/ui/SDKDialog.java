/*
 * Builds a modal loading dialog in code: a title-less transparent window holding a padded,
 * translucent panel with a small spinner and an optional white message beside it. The constructor
 * lays everything out once through init, and showDialog then only sets the text and shows the
 * window. Neither the back key nor a touch outside the panel closes it, so callers must dismiss or
 * cancel it themselves.
 */
package com.garvobex.onesdk.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvobex.onesdk.common.utils.BitmapCacheUtil;
import com.garvobex.onesdk.common.utils.DimensionUtil;

public class SDKDialog extends Dialog {

    private Context mContext;
    /**
     * Created once in init and reused by every showDialog call.
     */
    private TextView message_tv;

    public SDKDialog(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * Empty override, so the back button never cancels or dismisses this dialog.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Neither branch calls the base handler, so no key press starts closing the dialog; back
        // is reported as unhandled, and every other key is reported as consumed.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return true;
    }

    private void init() {
        // requestFeature must run before setContentView below, or the window throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int padding = DimensionUtil.dip2px(mContext,30);
        LinearLayout bgLayout = new LinearLayout(getContext());
        bgLayout.setOrientation(LinearLayout.HORIZONTAL);
        bgLayout.setGravity(Gravity.CENTER);
        bgLayout.setPadding(padding,padding,padding,padding);
        int ciColor = 0x77333333;
        bgLayout.setBackgroundDrawable(BitmapCacheUtil.getInstance().getStateListDrawableColor(ciColor,ciColor,7,0));
        message_tv = new TextView(getContext());
        message_tv.setTextSize(18);
        message_tv.setTextColor(Color.WHITE);
        ProgressBar progressBar = new ProgressBar(getContext());
        LinearLayout.LayoutParams barLp = new LinearLayout.LayoutParams(DimensionUtil.dip2px(getContext(), 25), DimensionUtil.dip2px(getContext(), 25));
        bgLayout.addView(progressBar,barLp);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = DimensionUtil.dip2px(getContext(), 10);
        bgLayout.addView(message_tv,lp);
        setContentView(bgLayout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setCanceledOnTouchOutside(false);
    }

    public void showDialog(String msg) {
        // Null or empty text hides the label so only the spinner is shown, e.g. showDialog("")
        // gives a bare spinner.
        if(TextUtils.isEmpty(msg)){
            message_tv.setVisibility(View.GONE);
        } else {
            message_tv.setVisibility(View.VISIBLE);
        }
        message_tv.setText(msg);
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void cancel() {
        super.cancel();
        // mContext is read only during init, so clearing it here does not affect a later
        // showDialog on this instance.
        mContext = null;
    }

}
