/*
 * Requests the permissions listed in the lg_permission_request string array resource once an
 * activity is available. It finishes the flow step when the result arrives. The CoreInit timer is
 * paused while the request is pending and resumed after the result. The granted and rejected lists
 * are not inspected, so any result, or a missing or empty list, completes the step on the main
 * thread.
 */
package com.ss.union.game.sdk.core.base.init.tasks;

import android.app.Activity;

import com.ss.union.game.sdk.common.util.ActivityCallbackUtils;
import com.ss.union.game.sdk.common.util.MainThreadUtil;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.executeTime.impl.ExecuteTimeRecorder;
import com.ss.union.game.sdk.common.util.flow.FlowTask;
import com.ss.union.game.sdk.core.base.init.callback.LGRequestPermissionCallback;
import com.ss.union.game.sdk.core.base.init.fragment.PermissionFragment;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionInitTask extends FlowTask {

    @Override
    public void execute() {
        checkPermissions();
    }

    private void checkPermissions() {
        // The null default means a missing resource yields null, which is treated below like an
        // empty array.
        String[] permissionNeedRequest = ResourceUtils.getStringArray("lg_permission_request", null);
        LogCoreUtils.logPermission("checkPermission: " + Arrays.toString(permissionNeedRequest));

        if (permissionNeedRequest != null && permissionNeedRequest.length > 0) {
            requestPermissionsWhenActivityReady(permissionNeedRequest);
        } else {
            // With nothing to request, the step completes through the same path with empty lists.
            onPermissionResult(new ArrayList<String>(), new ArrayList<String>());
        }
    }

    private void requestPermissionsWhenActivityReady(final String[] permissions) {
        // The request is made only once ActivityCallbackUtils reports an activity ready.
        ActivityCallbackUtils.runWhenActivityReady(new ActivityCallbackUtils.ActivityReadyListener() {
            @Override
            public void onActivityReady(Activity activity) {
                requestPermissionsFrom(PermissionInitTask.this, permissions);
            }
        });
    }

    private void requestPermission(String[] permissions) {
        LogCoreUtils.logPermission("requestPermission");

        // Paused so the wait for the user's answer is excluded from the CoreInit timing.
        ExecuteTimeRecorder.getInstance().pause("CoreInit");
        PermissionFragment.requestPermissions(false, permissions, new LGRequestPermissionCallback() {
            @Override
            public void onRequestPermissionResult(List<String> granted, List<String> rejected) {
                onPermissionResult(granted, rejected);
                ExecuteTimeRecorder.getInstance().resume("CoreInit");
            }
        });
    }

    public static void completeStep(PermissionInitTask task) {
        task.finish();
    }

    public static void requestPermissionsFrom(PermissionInitTask task, String[] permissions) {
        task.requestPermission(permissions);
    }

    /**
     * Posts finish to the main thread regardless of what the lists contain.
     */
    public void onPermissionResult(List<String> granted, List<String> rejected) {
        // 切换到主线程完成当前步骤
        MainThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                completeStep(PermissionInitTask.this);
            }
        });
    }

    @Override
    public String toString() {
        return "PermissionInit";
    }
}
