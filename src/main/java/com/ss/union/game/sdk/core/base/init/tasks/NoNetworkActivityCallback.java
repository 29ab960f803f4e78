/*
 * One-shot lifecycle listener that waits for the next activity creation. It then posts the
 * no-network window display to the main thread and unregisters itself.
 */
package com.ss.union.game.sdk.core.base.init.tasks;

import android.app.Activity;
import android.os.Bundle;

import com.ss.union.game.sdk.common.util.ActivityCallbackUtils;
import com.ss.union.game.sdk.common.util.MainThreadUtil;
import com.ss.union.game.sdk.common.util.logger.Logger2;
import com.ss.union.game.sdk.core.base.init.fragment.NoNetworkFragment;

class NoNetworkActivityCallback extends ActivityCallbackUtils.SimpleActivityLifecycleCallbacks {

    /**
     * The task and retry callback are kept so ShowNoNetworkWindowRunnable can re-enter showWindow
     * with them.
     */
    public final NoNetworkInitTask task;

    public final NoNetworkFragment.RetryCallback callback;

    public NoNetworkActivityCallback(NoNetworkInitTask task, NoNetworkFragment.RetryCallback callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        super.onActivityCreated(activity, bundle);
        Logger2.e("NoNetwork", "onActivityCreated");
        MainThreadUtil.runOnMainThread(new ShowNoNetworkWindowRunnable(this));
        // Removing itself here means only the first activity created after registration triggers
        // the window.
        ActivityCallbackUtils.removeActivityCallback(this);
    }
}
