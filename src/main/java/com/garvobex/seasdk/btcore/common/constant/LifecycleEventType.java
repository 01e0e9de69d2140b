/*
 * Names follow the callbacks they mirror. SdkEventManager acts only on onGameActivityCreate,
 * onGameActivityResume and onRequestPermissionsResult.
 */
package com.garvobex.seasdk.btcore.common.constant;

/**
 * Which lifecycle callback a LifecycleEvent reports.
 */
public enum LifecycleEventType {
    onApplicationCreate,
    onGameActivityCreate, onGameActivityStart, onGameActivityRestart, onGameActivityResume,
    onGameActivityPause, onGameActivityStop, onGameActivityDestroy, onGameActivityResult,
    onGameActivityBackPressed, onSdkActivityResult, onSdkWindowFocusChanged,
    onRequestPermissionsResult, onGameExit
}
