package com.ss.union.game.sdk.common.dialog;

import android.app.Activity;
import android.os.Bundle;

import com.ss.union.game.sdk.common.util.ActivityCallbackUtils;
import com.ss.union.game.sdk.common.util.MainThreadUtil;
import com.ss.union.game.sdk.common.util.logger.Logger2;

/**
 * Shows a BaseFragment as the first page of a new MainDialog on the current activity, and moves it to the
 * next one when that activity closes first.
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
                showOn(ActivityCallbackUtils.getCurrentActivity());
            }
        });
    }

    private void showOn(final Activity activity) {
        if (activity == null || fragment == null) {
            Logger2.e("DialogBuilder", "no activity to show " + fragment + " on");
            return;
        }
        final MainDialog dialog = new MainDialog();
        dialog.setArguments(arguments);
        dialog.setCurrentFragment(fragment);
        dialog.show(activity.getFragmentManager(), fragment.getClass().getSimpleName());
        // A page still open when its screen closes (the splash) moves to the screen the user sees next.
        ActivityCallbackUtils.addActivityCallback(new ActivityCallbackUtils.SimpleActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity resumed) {
                if (!dialog.isShowing()) {
                    ActivityCallbackUtils.removeActivityCallback(this);
                } else if (resumed != activity && activity.isFinishing()) {
                    ActivityCallbackUtils.removeActivityCallback(this);
                    dialog.dismissAllowingStateLoss();
                    activity.getFragmentManager().executePendingTransactions(); // the page leaves the old screen first
                    showOn(resumed);
                }
            }
        });
    }
}
