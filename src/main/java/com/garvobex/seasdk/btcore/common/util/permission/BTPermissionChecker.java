/*
 * Runs a permission check in two steps that share the asking field. onSdkCheckPermisionEvent finds
 * which requested permissions, or by default the manifest's dangerous ones, are not yet granted.
 * If none are missing it answers at once; otherwise it records the request and asks the activity.
 * The activity must pass its result to onRequestPermissionsResult, which answers, lists the denied
 * permissions on a PermissionView and, when that view closes, may post the original request again.
 */
package com.garvobex.seasdk.btcore.common.util.permission;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.text.TextUtils;

import com.garvobex.seasdk.btcore.common.constant.EventType;
import com.garvobex.seasdk.btcore.common.event.SdkCheckPermisionEvent;
import com.garvobex.seasdk.btcore.common.event.SdkEventManager;
import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.widget.PermissionView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers CHECK_PERMISSIONS_REQ: asks the activity for the permissions not yet granted and answers
 * CHECK_PERMISSIONS_RES with the grant results; denied ones are listed on a PermissionView. The
 * forced permissions (meta-data btPermissionForceAgrees, comma-separated) are asked again once
 * the player has read that list.
 */
public class BTPermissionChecker {
    /**
     * Tags the runtime request so that onRequestPermissionsResult can tell its own result apart
     * from other requests of the same activity.
     */
    public static final int REQUEST_CODE = 0x1b7;
    private static BTPermissionChecker instance;
    private SdkCheckPermisionEvent asking;

    public static synchronized BTPermissionChecker getInstance() {
        if (instance == null) {
            instance = new BTPermissionChecker();
        }
        return instance;
    }

    public String[] getPermissionForceAgrees() {
        // For example, the value " android.permission.CAMERA, ,android.permission.RECORD_AUDIO"
        // gives the two trimmed names and drops the empty entry; missing meta-data gives an empty
        // array.
        String value = BTResourceUtil.getApplicationMetaData("btPermissionForceAgrees");
        List<String> permissions = new ArrayList<>();
        if (value != null) {
            for (String permission : value.split(",")) {
                if (!TextUtils.isEmpty(permission.trim())) {
                    permissions.add(permission.trim());
                }
            }
        }
        return permissions.toArray(new String[0]);
    }

    /**
     * True when there is a result for every permission and all are granted.
     */
    public boolean assertResults(String[] permissions, int[] results) {
        // Mismatched lengths count as failure, so a result array that is cut short never reads as
        // all granted.
        if (permissions == null || results == null || permissions.length != results.length) {
            return false;
        }
        for (int result : results) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void onSdkCheckPermisionEvent(SdkCheckPermisionEvent event) {
        if (event.getEventType() != EventType.CHECK_PERMISSIONS_REQ) {
            return;
        }
        Activity activity = event.getActivity();
        // When the event names no permissions, the default is every dangerous permission the
        // manifest requests.
        String[] permissions = event.getPermissions() != null ? event.getPermissions() : dangerousPermissions(activity);
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // A new int array holds zeros, and PERMISSION_GRANTED is 0, so this answers every
            // permission as granted without asking.
            int[] granted = new int[permissions.length];
            answer(activity, permissions, granted);
            return;
        }
        // Stored before the request so that the result callback can find it. A pending request is
        // overwritten, not queued.
        asking = event;
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * The activity's answer to the request made above; other requests are not this checker's.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        final SdkCheckPermisionEvent request = asking;
        if (requestCode != REQUEST_CODE || request == null) {
            return;
        }
        // Cleared before answering, so a repeated result for the same code is ignored and a new
        // check can begin.
        asking = null;
        // The answer lists only the permissions that were actually asked, since those already
        // granted were left out of the request.
        answer(activity, permissions, grantResults);
        List<Map<String, String>> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                Map<String, String> row = new HashMap<>();
                // The row name is the text after the last dot, so "android.permission.CAMERA"
                // gives "CAMERA"; a name without a dot is kept whole.
                row.put("name", permissions[i].substring(permissions[i].lastIndexOf('.') + 1));
                row.put("des", BTResourceUtil.findStringByName("permission_item_des"));
                denied.add(row);
            }
        }
        if (denied.isEmpty()) {
            return;
        }
        PermissionView.showPermissionView(activity, denied, new PermissionView.PageHideListener() {
            @Override
            public void onPageHide() {
                // Only a request that named its own permissions is posted again; one that fell
                // back to the manifest list is not.
                if (request.getPermissions() != null) {
                    SdkEventManager.postEvent(request);
                }
            }
        });
    }

    private void answer(Activity activity, String[] permissions, int[] results) {
        // des is empty when everything was granted; otherwise it holds the app's
        // permission_deny_tv_title string.
        String des = assertResults(permissions, results) ? "" : BTResourceUtil.findStringByName("permission_deny_tv_title");
        SdkEventManager.postEvent(new SdkCheckPermisionEvent.Builder(EventType.CHECK_PERMISSIONS_RES)
                .activity(activity).permissions(permissions).results(results).des(des).build());
    }

    /**
     * The manifest's permissions that the player must grant at run time.
     */
    private String[] dangerousPermissions(Activity activity) {
        List<String> dangerous = new ArrayList<>();
        PackageManager pm = activity.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    try {
                        if (pm.getPermissionInfo(permission, 0).getProtection() == PermissionInfo.PROTECTION_DANGEROUS) {
                            dangerous.add(permission);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // a permission the system does not define is never asked for
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // the app's own package is always there
        }
        return dangerous.toArray(new String[0]);
    }
}
