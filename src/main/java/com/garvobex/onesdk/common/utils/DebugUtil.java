/*
 * Process-wide singleton holding one boolean flag that callers set through setCodeFlag.
 */
package com.garvobex.onesdk.common.utils;

/**
 * Holds the debug flag that request code sets.
 */
public class DebugUtil {
    private static DebugUtil instance;
    /**
     * Starts false.
     */
    private boolean codeFlag;

    public static synchronized DebugUtil getInstance() {
        if (instance == null) {
            instance = new DebugUtil();
        }
        return instance;
    }

    public void setCodeFlag(boolean codeFlag) {
        this.codeFlag = codeFlag;
    }

}
