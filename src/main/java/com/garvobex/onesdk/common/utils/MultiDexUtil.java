/*
 * Looks up a multidex class and its install method by reflection on the first getInstance call.
 * install then calls that method only when both were found; otherwise the lookup failure is logged
 * and install does nothing.
 */
package com.garvobex.onesdk.common.utils;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * <p>
 * <h2>功能描述：多包加载的反射类</h2>
 *
 */
public class MultiDexUtil {
    /**
     * Static caches filled only in the constructor; both stay null when the lookup fails, which
     * install checks.
     */
    private static Class multiDexClass;
    private static Method installMethod;
    private static final String MULTI_DEX_CLASS = "androidx.multidex.MultiDex";
    private static final String MULTI_DEX_METHOD_INSTALL = "install";
    private static MultiDexUtil instance;

    /**
     * Catching Error as well covers linkage errors thrown when the class is missing, besides the
     * checked reflection exceptions.
     */
    private MultiDexUtil() {
        try {
            if (multiDexClass == null) {
                multiDexClass = Class.forName(MULTI_DEX_CLASS);
            }
            if (installMethod == null) {
                installMethod = multiDexClass.getMethod(MULTI_DEX_METHOD_INSTALL, Context.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("BtOneSDK", "没有依赖multiDex，MultiDex.install失败");
        } catch (Error error) {
            error.printStackTrace();
            Log.e("BtOneSDK", "没有依赖multiDex，MultiDex.install失败");
        }
    }

    /**
     * Lazy singleton without synchronization; the reflection lookup runs in the first constructor
     * call.
     */
    public static MultiDexUtil getInstance() {
        if (instance == null) {
            instance = new MultiDexUtil();
        }
        return instance;
    }


    public void install(Context context) {
        if (multiDexClass == null || installMethod == null) {
            return;
        } else {
            try {
                // install is static, so the receiver argument is ignored; failures are printed and
                // not rethrown.
                installMethod.invoke(multiDexClass, context);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error error) {
                error.printStackTrace();
            }
        }
    }
}
