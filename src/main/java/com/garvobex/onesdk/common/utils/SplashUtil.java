/*
 * Covers an activity's decor view with a full-screen image decoded from the app's assets, and
 * later removes that cover after a delay or on request. Both showing and hiding are posted to the
 * activity's UI thread. The static fields keep the activity of the latest show and the single
 * layout in use, and hideTransitionDialog works on that pair. Showing without a positive delay
 * leaves the cover in place until hideTransitionDialog is called.
 */
package com.garvobex.onesdk.common.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;

public class SplashUtil {
    private static Activity mCurrentActivity;
    private static LinearLayout mTransitionLayout;
    
    public static void showTransitionDialog(Activity activity) {
    	// A delay of -1 fails the positive check below, so no hide is scheduled and the cover
    	// stays until hideTransitionDialog is called.
    	showTransitionDialog(activity, -1);
    }
    
    public static void showTransitionDialog(Activity activity, int delayMilliSecond) {
        try {
            // A null activity has no window to draw on, so any cover left by an earlier show is
            // removed instead.
            if (activity == null) {
                hideTransitionDialog();
                return;
            }
            
            // Views may only be changed on the UI thread, so all the building is posted there, and
            // mTransitionLayout is read and written only inside such runnables.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.p("showTransitionDialog for " + delayMilliSecond + "ms");
                    mCurrentActivity = activity;
                    // hideTransitionDialog sets this to null, so each show after a hide builds a
                    // new layout. A layout still shown is taken off its decor view first.
                    if (mTransitionLayout == null) {
                        mTransitionLayout = new LinearLayout(activity);
                    } else if (mTransitionLayout.getParent() != null) {
                        ((ViewGroup) mTransitionLayout.getParent()).removeView(mTransitionLayout);
                    }

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    
                    ImageView imageView = new ImageView(activity);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Every show adds another ImageView, and a layout that is reused still holds
                    // the children added by earlier shows.
                    mTransitionLayout.addView(imageView, params);

                    BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();
                    if (null != bitmapDrawable) {
                        if (!bitmapDrawable.getBitmap().isRecycled()) {
                            bitmapDrawable.getBitmap().recycle();
                        }
                    }

                    Bitmap image = null;
                    // try-with-resources closes the asset stream. A missing asset throws
                    // IOException, and a stream that cannot be decoded makes decodeStream return
                    // null, so in both cases image stays null.
                    try (InputStream in = activity.getAssets().open("garvobex/transition.jpg")) {
                        image = BitmapFactory.decodeStream(in);
                    } catch (IOException e) {
                        LogUtil.p("获取assets目录下的过渡底图文件抛异常，" + e.getMessage());
                        e.printStackTrace();
                    }

                    if (image != null) {
                        imageView.setImageBitmap(image);
                        ViewGroup contentView = (ViewGroup)activity.getWindow().getDecorView();
                        // Because the layout is added last to the decor view, it is drawn on top
                        // of the activity's existing views.
                        contentView.addView(mTransitionLayout);
                        
                        if (delayMilliSecond > 0) {
                        	// The no-argument Handler binds to the current thread's looper, which
                        	// here is the UI thread. For example, with delayMilliSecond 1500 the
                        	// cover is removed 1.5 s after it is added.
                        	new Handler().postDelayed(new Runnable() {
	                            @Override
	                            public void run() {
	                            	hideTransitionDialog();
	                            }
	                        }, delayMilliSecond);
                        }
                    } else {
                        // No image means nothing was added this time, so any earlier cover is
                        // removed.
                        hideTransitionDialog();
                    }

                }
            });
        } catch (Exception e) {
            LogUtil.p("showTransitionDialog exception, " + e.getMessage());
            hideTransitionDialog();
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until some show has set mCurrentActivity. After that it posts removal to that
     * activity's UI thread and clears the layout field there.
     */
    public static void hideTransitionDialog() {
        if (mCurrentActivity != null) {
            mCurrentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mTransitionLayout != null) {
                        ViewGroup contentView = (ViewGroup)mCurrentActivity.getWindow().getDecorView();
                        contentView.removeView(mTransitionLayout);
                        mTransitionLayout = null;
                    }
                }
            });
        }
    }

}
