/*
 * Requests a queue of runtime permissions one at a time and runs a completion callback once the
 * queue is used up. requestPermissionQueue moves to the main thread, drops items already granted,
 * then starts requestNextPermission. That method polls one item, schedules its tip for 500 ms
 * later and requests the permission. On each result it cancels the tip and moves on to the next
 * item through runRequestNext. The single instance owns one reminder shared by every request, so
 * overlapping request chains show and dismiss the same banner.
 */
package com.ss.union.game.sdk.common.permission.impl;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.permission.PermissionMaster;
import com.bytedance.sdk.permission.dynamic_permission.callback.SingleDynamicPermissionCallback;
import com.bytedance.sdk.permission.dynamic_permission.entity.DynamicPermissionResult;
import com.bytedance.sdk.permission.dynamic_permission.in.IDynamicPermission;
import com.ss.union.game.sdk.common.util.MainThreadUtil;
import com.ss.union.game.sdk.common.util.logger.Logger2;

import permissionmodel.PermissionItem;
import permissionapi.PermissionReminder;
import permissionapi.PermissionRequester;

import java.util.Iterator;
import java.util.Queue;

public class PermissionRequestManager implements PermissionRequester {
    /**
     * One reminder reused for every item; getReminder exposes it.
     */
    private PermissionReminder reminder = new PermissionReminderImpl();

    /**
     * The JVM initialises this holder on the first getInstance call, which gives lazy, thread-safe
     * creation of the single instance.
     */
    private static class SingletonHolder {
        private static PermissionRequestManager instance = new PermissionRequestManager();
    }

    public static PermissionRequestManager getInstance() {
        return SingletonHolder.instance;
    }

    private PermissionRequestManager() {

    }

    @Override
    public void requestPermissionQueue(Activity activity, Queue<PermissionItem> requierPermissionQueue, Runnable runnable) {
        // Off the main thread, the method reposts itself with the same arguments and returns at
        // once, so the rest always runs on the main looper.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadUtil.runOnMainThread(() -> requestPermissionQueue(activity, requierPermissionQueue, runnable));
            return;
        }
        try {
            IDynamicPermission dynamicPermission = PermissionMaster.createDynamicPermissionMaster();
            // The caller's queue is filtered in place, so afterwards it holds only items not yet
            // granted.
            Queue<PermissionItem> pendingQueue = filterGrantedPermissions(dynamicPermission, activity, requierPermissionQueue);
            if (pendingQueue == null || pendingQueue.size() == 0) {
                Logger2.d("requirePermissionQueue == null or requirePermissionQueue.size() = 0");
                // With nothing left to ask, the completion runs synchronously, before this method
                // returns.
                runnable.run();
                return;
            }
            requestNextPermission(dynamicPermission, pendingQueue, activity, runnable);
        } catch (Exception e) {
            Logger2.d("e  = " + e);
            runnable.run();
        }
    }

    /**
     * Removes, through the iterator, each item whose permission isGranted reports as held. For
     * example, items A (granted) and B (not granted) leave just B. A null queue comes back as
     * null, which the caller treats as empty.
     */
    private Queue<PermissionItem> filterGrantedPermissions(IDynamicPermission dynamicPermission, Activity activity, Queue<PermissionItem> requirePermissionItemQueue) {
        if (requirePermissionItemQueue != null) {
            Iterator<PermissionItem> iterator = requirePermissionItemQueue.iterator();
            while (iterator.hasNext()) {
                PermissionItem requirePermissionGroup = iterator.next();
                if (dynamicPermission.isGranted(activity, requirePermissionGroup.permission)) {
                    iterator.remove();
                }
            }
        }
        return requirePermissionItemQueue;
    }

    private void requestNextPermission(IDynamicPermission dynamicPermission, Queue<PermissionItem> requirePermissionQueue, Activity activity, Runnable callbackNoPermissionNeedToRequest) {
        // poll consumes the head, so each item is asked once. An empty queue dismisses any banner
        // and runs the completion, which ends the chain.
        PermissionItem requirePermission = requirePermissionQueue.poll();
        if (requirePermission == null) {
            Logger2.d("reminderUi.dismiss");
            reminder.dismiss();
            callbackNoPermissionNeedToRequest.run();
            return;
        }
        Runnable delayShowUI = null;
        // Items with null or empty tips get no banner and no scheduled runnable.
        if (!TextUtils.isEmpty(requirePermission.tips)) {
            delayShowUI = new Runnable() {
                @Override
                public void run() {
                    Logger2.d("show delayShowUI" + requirePermission.permission);
                    reminder.showReminder(activity, requirePermission);
                }
            };
            // The tip appears only if the request is still pending after 500 ms. A result at 200
            // ms removes the runnable before it fires, so nothing flashes. A result at 2 s
            // dismisses the banner that is already showing.
            MainThreadUtil.postDelayed(delayShowUI, 500L);
        }
        // Effectively final copy so the anonymous callback can capture it.
        Runnable finalDelayShowUI = delayShowUI;
        dynamicPermission.requestSinglePermission(activity, requirePermission.permission, new SingleDynamicPermissionCallback() {
            @Override
            public void onResult(DynamicPermissionResult dynamicPermissionResult) {
                Logger2.d("requestSinglePermission.onResult = " + dynamicPermissionResult.permissionName);
                if (finalDelayShowUI != null) {
                    MainThreadUtil.removeCallbacks(finalDelayShowUI);
                    reminder.dismiss();
                }
                // The next item is requested whatever the outcome, so a denial does not stop the
                // chain.
                runRequestNext(dynamicPermission, requirePermissionQueue, activity, callbackNoPermissionNeedToRequest);
            }
        });
    }

    private void runRequestNext(IDynamicPermission dynamicPermission, Queue<PermissionItem> requirePermissionQueue, Activity activity, Runnable runnable) {
        requestNextPermission(dynamicPermission, requirePermissionQueue, activity, runnable);
    }

    /**
     * Static access to an instance's shared reminder, for example to dismiss the banner from
     * outside.
     */
    public static PermissionReminder getReminder(PermissionRequestManager permissionRequestManager) {
        return permissionRequestManager.reminder;
    }
}
