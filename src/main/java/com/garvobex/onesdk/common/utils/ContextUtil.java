/*
 * Keeps one process-wide holder for a Context and a weakly referenced current Activity, reached
 * only through static methods. Whichever of init, setContext or setCurrentActivity runs first
 * creates the holder; init does nothing once it exists, while the other two overwrite their own
 * field. Readers return null when no holder exists yet, so callers must handle null before setup
 * and after destroy.
 */
package com.garvobex.onesdk.common.utils;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

public class ContextUtil {

    /**
     * Weak so this holder alone does not keep an activity from being garbage collected; get() can
     * then return null.
     */
    protected WeakReference<Activity> mActivityWeak = null;

    private static ContextUtil instance = null;

    private Context mCtx;

    private ContextUtil(Context ctx) {
        mCtx = ctx;
    }

    public static ContextUtil getInstance() {
        return instance;
    }

    public static void init (Context ctx) {
        if (instance == null) {
            instance = new ContextUtil(ctx);
        }
    }

    public static void setCurrentActivity(Activity activity) {
        if (instance != null) {
            instance.mActivityWeak = new WeakReference<Activity>(activity);
        } else {
            // With no holder yet, the activity also becomes the stored context, which getContext
            // then returns.
            instance = new ContextUtil(activity);
            instance.mActivityWeak = new WeakReference<Activity>(activity);
        }
    }

    public static Activity getCurrentActivity() {

        if(ContextUtil.getInstance() == null) {
            return null;
        }

        // Null when no activity was set, after removeActivity, or once the activity has been
        // collected.
        return ContextUtil.getInstance().mActivityWeak != null ? ContextUtil.getInstance().mActivityWeak.get() : null;
    }

    /**
     * Throws if activity is null; the reference is replaced only when the activity differs.
     */
    public static void upCurrentActivity(Activity activity) {
        Activity currentActivity = getCurrentActivity();
        if(!activity.equals(currentActivity)){
            setCurrentActivity(activity);
        }
    }

    public static Context getContext() {

        if(ContextUtil.getInstance() == null)
            return null;

        return ContextUtil.getInstance().mCtx;
    }

    /**
     * The application context of the stored context; null before any is stored.
     */
    public static Context getApplicationContext() {
        Context context = getContext();
        return context == null ? null : context.getApplicationContext();
    }

    public static void setContext(Context ctx) {
        if (instance != null) {
            instance.mCtx = ctx;
        } else {
            instance = new ContextUtil(ctx);
        }
    }

    public static void removeActivity() {
        if (instance != null) {
            instance.mActivityWeak = null;
        }
    }

    public void destroy()
    {
        // Dropping the static reference lets the next init, setContext or setCurrentActivity
        // create a fresh holder.
        instance = null;
        mCtx=null;
        removeActivity();
    }

}
