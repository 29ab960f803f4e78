/*
 * requestPermissions wraps each permission in a queue item and hands the queue to the permission
 * request manager along with a completion runnable. The runnable then checks every permission
 * again against the activity captured at the start. The granted and rejected lists therefore
 * reflect the grant state at completion time, not what each prompt returned.
 */
package com.ss.union.game.sdk.core.base.init.fragment;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.ss.union.game.sdk.common.permission.impl.PermissionRequestManager;
import com.ss.union.game.sdk.common.util.ActivityCallbackUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.init.callback.LGRequestPermissionCallback;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import permissionmodel.PermissionItem;

/**
 * Asks for the given permissions one at a time on the current activity through the permission
 * queue, then reports which were granted and which rejected. With showTips each request gets the
 * lg_permission_*_tip reminder.
 */
public class PermissionFragment {

    public static void requestPermissions(boolean showTips, final String[] permissions, final LGRequestPermissionCallback callback) {
        // Captured once, so the completion check uses this activity even if another one is in
        // front by then.
        final Activity activity = ActivityCallbackUtils.getCurrentActivity();
        Queue<PermissionItem> queue = new LinkedList<>();
        for (String permission : permissions) {
            // A permission with no matching tip gets a null tip. Every permission gets a null tip
            // when showTips is false.
            queue.add(new PermissionItem(permission, showTips ? tipOf(permission) : null));
        }
        PermissionRequestManager.getInstance().requestPermissionQueue(activity, queue, new Runnable() {
            @Override
            public void run() {
                List<String> granted = new ArrayList<>();
                List<String> rejected = new ArrayList<>();
                for (String permission : permissions) {
                    // With no current activity, every permission goes to rejected, e.g. two
                    // requested permissions give an empty granted list and both names in rejected.
                    boolean ok = activity != null && activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
                    (ok ? granted : rejected).add(permission);
                }
                // A null callback is allowed: the request still runs and the result is dropped.
                if (callback != null) {
                    callback.onRequestPermissionResult(granted, rejected);
                }
            }
        });
    }

    /**
     * Matches on the end of the name, so READ_ and WRITE_EXTERNAL_STORAGE share one tip, and fine
     * and coarse LOCATION share another. The first matching branch wins, and an unmatched name
     * gives null.
     */
    private static String tipOf(String permission) {
        if (permission.endsWith("READ_PHONE_STATE")) {
            return ResourceUtils.getString("lg_permission_phone_state_tip");
        } else if (permission.endsWith("EXTERNAL_STORAGE")) {
            return ResourceUtils.getString("lg_permission_external_storage_tip");
        } else if (permission.endsWith("LOCATION")) {
            return ResourceUtils.getString("lg_permission_location_tip");
        }
        return null;
    }
}
