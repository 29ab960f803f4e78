package com.ss.union.game.sdk.common.dialog;

import android.app.Activity;
import android.os.Bundle;

import com.ss.union.game.sdk.common.util.ActivityCallbackUtils;
import com.ss.union.game.sdk.common.util.MainThreadUtil;
import com.ss.union.game.sdk.common.util.logger.Logger2;

/**
 * Shows a BaseFragment as the first page of a new MainDialog on the top activity.
 */
public class DialogBuilder {
    private final BaseFragment fragment;
    private final Bundle arguments = new Bundle();

    public DialogBuilder(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        arguments.putBoolean(MainDialog.BUNDLE_CANCELABLE, cancelable);
        return this;
    }

    public void show() {
        MainThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = ActivityCallbackUtils.getTopActivity();
                if (activity == null || fragment == null) {
                    Logger2.e("DialogBuilder", "no activity to show " + fragment + " on");
                    return;
                }
                MainDialog dialog = new MainDialog();
                dialog.setArguments(arguments);
                dialog.setCurrentFragment(fragment);
                dialog.show(activity.getFragmentManager(), fragment.getClass().getSimpleName());
            }
        });
    }
}
