/*
 * Creates QqWindow popups, a PopupWindow subclass with its own two-step dismiss protocol.
 * newInstance runs a throwaway factory whose init builds the window as touchable but not focusable
 * and makes the content view close it on the back key or a touch. QqWindow.dismiss first calls the
 * listener's onRequestDismiss and then closes only while the input method manager reports it is
 * not active. forceDismiss closes the window and sets a flag that makes every later showAtLocation
 * do nothing. show retries on the UI thread until the activity's decor view has a window token,
 * then centres the window on it.
 */
package com.garvobex.seasdk.btcore.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import com.garvobex.seasdk.btcore.common.util.RunnableHandler;

/**
 * @function PopupWindow Factory
 */
public class PopupWindowFactory {

    private QqWindow qqWindow;

    public static QqWindow newInstance(Context context, View contentView, int width, int height){
        // The factory only carries the window out of init; the factory object itself is discarded.
        return new PopupWindowFactory(context,contentView, width,height).qqWindow;
    }

    public PopupWindowFactory(Context context, View contentView, int width, int height){

        init(context,contentView, width, height);
    }

    private void init(Context context, View contentView, int width, int height) {
        qqWindow = new QqWindow(context,contentView,width,height,false);
        qqWindow.setTouchable(true);

        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back goes through QqWindow.dismiss, so the custom listener's onRequestDismiss
                // runs first; returning true consumes the key.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    qqWindow.dismiss();
                    return true;
                }
                return false;
            }
        });

        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The window starts non-focusable, so a touch closes it only after something such
                // as setTouchOutsideDismissable(true) makes it focusable.
                if (qqWindow != null && qqWindow.isShowing() && qqWindow.isFocusable()) {
                    qqWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
    }


    public static class QqWindow extends PopupWindow {

        private QqWindowDismissListener onCustomDismissListener;

        /**
         * The same object is also the PopupWindow's own dismiss listener: onRequestDismiss comes
         * from dismiss, and onDismiss comes when the window really closes.
         */
        public void setOnCustomDismissListener(QqWindowDismissListener onCustomDismissListener){
            this.onCustomDismissListener = onCustomDismissListener;
            super.setOnDismissListener(onCustomDismissListener);
        }

        public QqWindow(Context context,View contentView,
                        int width, int height, boolean focusable) {
            super(contentView, width, height, focusable);
            this.mContext = context;
        }

        @Override
        public void dismiss() {
            // The listener may close the window itself (LoadingDialog forces it) before the
            // input-method check below.
            if(onCustomDismissListener != null){
                onCustomDismissListener.onRequestDismiss();
            }
            // While InputMethodManager.isActive() returns true, the plain close is skipped, and
            // update() only refreshes the window as it is.
            if (!((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).isActive()) {
                super.dismiss();
            }
            update();
        }

        /** 强制关闭后不再显示 **/
        private boolean dismiss;
        /**
         * The flag is set before closing, so even if super.dismiss throws (which is printed),
         * showAtLocation will not show this window again.
         */
        public void forceDismiss(){
            try {
                dismiss = true;
                super.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void showAtLocation(View parent, int gravity, int x, int y) {
            // Repeated calls while visible, and any call after forceDismiss, do nothing.
            if(isShowing() || dismiss){
                return;
            }
            super.showAtLocation(parent, gravity, x, y);
        }

        @Override
        public void showAsDropDown(View anchor) {
            showAsDropDown(anchor,0,0);
        }

        @Override
        public void showAsDropDown(View anchor, int xoff, int yoff) {
            // The drop-down form checks only isShowing, not the forced-dismiss flag.
            if(isShowing()){
                return;
            }
            super.showAsDropDown(anchor, xoff, yoff);
        }

        public void show(final Activity activity){
            // A null activity is ignored without scheduling anything.
            if(activity == null){
                return;
            }

            RunnableHandler.runOnUiThread(activity, new Runnable() {
                @Override
                public void run() {
                    // 等待 DecorView 拿到 window token 后再显示
                    if (activity.getWindow().getDecorView().getWindowToken() == null){
                        // Retries every 20 ms until the activity finishes or is destroyed.
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            RunnableHandler.postDelayed(this, 20);
                        }
                        return;
                    }
                    // Centred on the decor view with no offset; this still passes through the
                    // forced-dismiss check.
                    showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER,0,0);
                }
            });
        }
        public View getChildView(int id){
            return this.getContentView().findViewById(id);
        }

        public boolean isShown(){
            return getContentView().isShown();
        }

        /**
         * Used only by dismiss to reach the input method service.
         */
        private Context mContext;

        /**
         * 设置是否可触摸外面关闭
         * @param touch
         */
        public void setTouchOutsideDismissable(boolean touch) {
            // Focus and outside touches are switched together; the touch listener in init also
            // needs focus before a touch will close the window.
            setFocusable(touch);
            setOutsideTouchable(touch);
        }

        /**
         * Extends PopupWindow.OnDismissListener so that one object serves both the request step
         * and the real close.
         */
        public interface QqWindowDismissListener extends PopupWindow.OnDismissListener {
            public void onRequestDismiss();
        }
    }

}
