/*
 * Gates init on network availability. With a connection the step finishes at once; otherwise it
 * reports failure code 1 and either fails init outright or, when the app config allows, shows a
 * retry window. A retry with the network restored clears the controller's initializing flag and
 * restarts the whole init with the captured callback. In the offline path the step itself is never
 * finished. When no activity exists, the window is deferred through NoNetworkActivityCallback and
 * ShowNoNetworkWindowRunnable.
 */
package com.ss.union.game.sdk.core.base.init.tasks;

import com.ss.union.game.sdk.common.util.ActivityCallbackUtils;
import com.ss.union.game.sdk.common.util.AppContext;
import com.ss.union.game.sdk.common.util.DeviceInfo;
import com.ss.union.game.sdk.common.util.MainThreadUtil;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.SharedPrefsHelper;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.common.util.flow.FlowTask;
import com.ss.union.game.sdk.common.util.logger.Logger2;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.init.fragment.NoNetworkFragment;
import com.ss.union.game.sdk.core.base.init.provider.SDKInitController;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

import initreport.InitReporter;

public class NoNetworkInitTask extends FlowTask {

    private static final String noNetworkWindowKey = "SP_NO_NETWORK_WINDOW";
    private static final String windowShowCountKey = "SP_WINDOW_SHOW_COUNT";
    private static final String confirmBtnClickKey = "SP_CONFIRM_BTN_CLICK";
    private static final String didKey = "SP_DID";
    private static final String didValueKey = "SP_DID_VALUE";

    @Override
    public void execute() {
        checkNetwork();
    }

    private void checkNetwork() {
        if (!DeviceInfo.isNetworkAvailable()) {
            InitReporter.reportResult("fail");
            InitReporter.reportFail("1", "无网络");

            // Captured before the window shows, so a later retry restarts init with the same
            // callback.
            LGSdkInitCallback initCallback = SDKInitController.getInitCallback();

            if (!ConfigManager.AppConfig.isOpenNoNetworkWindow()) {
                // 配置控制没有网络时不展示无网络弹框
                SDKInitController.notifyInitFailed(1, "无网络");
            } else {
                // 配置控制没有网络时展示无网络弹框
                showWindow(new NoNetworkFragment.RetryCallback() {
                    @Override
                    public boolean onRetry() {
                        if (DeviceInfo.isNetworkAvailable()) {
                            // 网络已恢复，重新初始化
                            SDKInitController.initializing = false;
                            // The initializing flag is reset on the line above before this call,
                            // so the restart begins from a not-initializing state.
                            SDKInitController.init(AppContext.getContext(), initCallback);
                            // True tells the fragment the retry went ahead; false keeps the
                            // offline path and shows a toast.
                            return true;
                        } else {
                            // 仍无网络，提示用户
                            ToastUtils.getInstance().show(ResourceUtils.getString("lg_no_net_work_toast"));
                            return false;
                        }
                    }
                });
            }
        } else {
            // Only the connected path finishes this step and lets the flow continue.
            finish();
        }
    }

    /**
     * Static entry used by ShowNoNetworkWindowRunnable to reach the private showWindow.
     */
    public static void relayShowWindow(NoNetworkInitTask task, NoNetworkFragment.RetryCallback callback) {
        task.showWindow(callback);
    }

    /**
     * With no top activity, display is deferred until an activity is created, which calls back
     * into this method; otherwise the fragment is shown on the main thread.
     */
    private void showWindow(final NoNetworkFragment.RetryCallback callback) {
        // 当前没有 Activity 时，等待 Activity 创建后再展示
        if (ActivityCallbackUtils.getTopActivity() == null) {
            Logger2.e("NoNetwork", "activity == null");
            showWindowWhenActivityReady(callback);
            return;
        }
        MainThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                NoNetworkFragment.show(callback);
                Logger2.e("NoNetwork", "NoNetworkFragment show");
            }
        });
    }

    private void showWindowWhenActivityReady(final NoNetworkFragment.RetryCallback callback) {
        ActivityCallbackUtils.addActivityCallback(new NoNetworkActivityCallback(this, callback));
    }

    /**
     * Stores AppLog's current device id in its own prefs file; loadDid reads back the same file
     * and key.
     */
    public static void saveDid() {
        SharedPrefsHelper.getInstance(didKey).put(didValueKey, AppLogManager.getInstance().getDid());
    }

    public static String loadDid() {
        return SharedPrefsHelper.getInstance(didKey).getString(didValueKey);
    }
}
