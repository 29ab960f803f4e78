/*
 * Shows a permission tip banner over an activity's content view and removes it again. showReminder
 * adds one PermissionRemindLayout to the android.R.id.content container on the first call and
 * afterwards only replaces its text. dismiss removes it and clears both fields, so the next
 * showReminder builds a fresh layout. parent and layout are set and cleared together and serve as
 * the single shown-or-not state.
 */
package com.ss.union.game.sdk.common.permission.impl;

import android.app.Activity;
import android.view.ViewGroup;

import com.ss.union.game.sdk.common.permission.ui.PermissionRemindLayout;
import com.ss.union.game.sdk.common.util.logger.Logger2;

import permissionmodel.PermissionItem;
import permissionapi.PermissionReminder;

public class PermissionReminderImpl implements PermissionReminder {
    private static final String TAG = "PermissionReminderImpl";
    /**
     * Container the layout was added to, kept so dismiss can remove the banner without being given
     * an activity.
     */
    private ViewGroup parent;
    private PermissionRemindLayout layout;

    @Override
    public void showReminder(Activity activity, PermissionItem requirePermissionItem) {
        if (activity == null) {
            Logger2.e(TAG, "activity is null");
            return;
        }
        if (activity.getWindow() == null || activity.getWindow().getDecorView() == null) {
            Logger2.e(TAG, "getWindow or getDecorView is null");
            return;
        }
        try {
            // A non-null layout means a banner is already attached, so a later call reuses it and
            // only swaps the text instead of stacking a second view.
            if(layout == null){
                parent = activity.getWindow().getDecorView().findViewById(android.R.id.content);
                layout = new PermissionRemindLayout(activity);
                layout.setTips(requirePermissionItem.tips);
                parent.addView(layout);
                Logger2.e(TAG, "PermissionReminderImpl show success");
            }else {
                layout.setTips(requirePermissionItem.tips);
                return;
            }

        } catch (Exception e) {
            // Any exception, such as one from reading tips on a null item, is only logged and
            // nothing is shown.
            Logger2.e(TAG, "e = " + e);
        }
    }

    @Override
    public void dismiss() {
        try {
            Logger2.e(TAG, "mParent = null ?  " + (parent == null) + "--permissionRemindLayout = null ? " + (layout == null));
            // Only parent is checked, so dismissing with nothing shown, or a second time, does
            // nothing.
            if (parent != null) {
                parent.removeView(layout);
                layout = null;
                parent = null;
            }
        } catch (Exception e) {
            Logger2.e(TAG, "e = " + e);
        }

    }
}
