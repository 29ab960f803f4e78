/*
 * Controls SDK initialization. preInit runs one core task, and init validates its inputs before
 * starting a flow of eight init tasks. notifyInitSuccess and notifyInitFailed report the outcome
 * to every registered listener and then to the init callback, and afterwards forget them. The
 * static flags initCalled, initializing and initSucceeded hold the shared state, and most access
 * to them goes through methods synchronized on the class.
 */
package com.ss.union.game.sdk.core.base.init.provider;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.AppStateUtils;
import com.ss.union.game.sdk.common.util.flow.TaskFlow;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.logger.Logger2;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.crash.InitCallbackCrashWrapper;
import com.ss.union.game.sdk.core.base.init.tasks.AdInitTask;
import com.ss.union.game.sdk.core.base.init.tasks.ApmInitTask;
import com.ss.union.game.sdk.core.base.init.tasks.AppConfigInitTask;
import com.ss.union.game.sdk.core.base.init.tasks.AppLogInitTask;
import com.ss.union.game.sdk.core.base.init.tasks.CoreBaseInitTask;
import com.ss.union.game.sdk.core.base.init.tasks.DownloadInitTask;
import com.ss.union.game.sdk.core.base.init.tasks.NoNetworkInitTask;
import com.ss.union.game.sdk.core.base.init.tasks.PermissionInitTask;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

import initflow.InitFlowCallback;
import initreport.InitReporter;
import initreport.InitSuccessReporter;

import java.util.ArrayList;
import java.util.List;

public class SDKInitController {
    /**
     * Set true only after init passes all its checks, and cleared by either notify method. While
     * it is set, another init call fails with code 2.
     */
    public static volatile boolean initializing;

    /**
     * Set at the very start of init, even when the call is then rejected, for example because the
     * context is null.
     */
    private static volatile boolean initCalled;

    /**
     * Set only by notifyInitSuccess and never reset here, so any later init call fails with code
     * 3.
     */
    private static volatile boolean initSucceeded;

    /**
     * The wrapped callback of the init call that was accepted. It is invoked after the listeners
     * and then set to null, so it fires at most once.
     */
    private static LGSdkInitCallback initCallback;
    /**
     * Extra listeners notified before initCallback. The list is cleared after each notification,
     * so a listener added later waits for the next notify call.
     */
    private static List<LGSdkInitCallback> callbacks = new ArrayList<>();

    public static synchronized void notifyInitFailed(int errCode, String errMsg) {
        // Clearing the flag lets a new init attempt pass the "in progress" check. initSucceeded is
        // left as it was.
        initializing = false;
        if (callbacks != null) {
            for (LGSdkInitCallback listener : callbacks) {
                if (listener != null) {
                    listener.onInitFailed(errCode, errMsg);
                }
            }
            // Clearing the list stops a later notify call from calling the same listeners a second
            // time.
            callbacks.clear();
        }
        if (initCallback != null) {
            initCallback.onInitFailed(errCode, errMsg);
            initCallback = null;
        }

    }

    @Keep
    public static synchronized void addSdkInitCallback(LGSdkInitCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    /**
     * Runs only CoreBaseInitTask, with the application context. Any Throwable is swallowed, so a
     * failing task cannot crash provider startup.
     */
    public static synchronized void preInit(Context context) {
        try {
            new TaskFlow().addTask(new CoreBaseInitTask(context.getApplicationContext())).start();
        } catch (Throwable e) {
        }
    }

    public static synchronized void init(Context context, LGSdkInitCallback rawCallback) {
        initCalled = true;
        // Every failure report below goes to this wrapped callback, never to rawCallback directly.
        LGSdkInitCallback callback = new InitCallbackCrashWrapper().wrap(rawCallback);
        // The checks run in this order: null context gives code 4, a non-main process returns
        // silently, earlier success gives code 3, a flow in progress gives code 2, and a missing
        // resource string gives code 4. For example, a second init call made before the first flow
        // finishes gets code 2.
        if (context == null) {
            Logger2.d("init fail context = null");
            if (callback != null) {
                callback.onInitFailed(4, "参数错误 , context = null");
            }
            InitReporter.reportResult("fail");
            InitReporter.reportFail("4", "参数错误");
            return;
        }
        // A secondary process gets no callback and no report, but initCalled is already true.
        if (!AppStateUtils.isMainProcess(context)) {
            LogCoreUtils.logInit("Call init on non main process...");
            return;
        }
        if (isInitSucceeded()) {//重复调用
            if (callback != null) {
                callback.onInitFailed(3, "初始化已成功重复调用");
            }
            InitReporter.reportResult("fail");
            InitReporter.reportFail("3", "初始化已成功重复调用");
            return;
        }
        if (initializing) {
            if (callback != null) {
                callback.onInitFailed(2, "初始化过程中重复调用");
            }
            InitReporter.reportResult("fail");
            InitReporter.reportFail("2", "初始化过程中重复调用");
            return;
        }
        // Each value is read with an empty default, so a missing resource fails here. The callback
        // message names the key, while the reporter gets only the generic parameter-error text.
        String appId = ResourceUtils.getString(context, "lg_app_id", "");
        if (TextUtils.isEmpty(appId)) {
            if (callback != null) {
                callback.onInitFailed(4, "参数错误 , lg_app_id = null");
            }
            InitReporter.reportResult("fail");
            InitReporter.reportFail("4", "参数错误");
            return;
        }
        String appName = ResourceUtils.getString(context, "lg_app_name_v2", "");
        if (TextUtils.isEmpty(appName)) {
            if (callback != null) {
                callback.onInitFailed(4, "参数错误 , lg_app_name_v2 = null");
            }
            InitReporter.reportResult("fail");
            InitReporter.reportFail("4", "参数错误");
            return;
        }
        String appChannel = ResourceUtils.getString(context, "lg_app_channel", "");
        if (TextUtils.isEmpty(appChannel)) {
            if (callback != null) {
                callback.onInitFailed(4, "参数错误 , lg_app_channel = null");
            }
            InitReporter.reportResult("fail");
            InitReporter.reportFail("4", "参数错误");
            return;
        }
        // The flag and the callback are stored before the flow starts, so a notify call made
        // during the flow finds them.
        initializing = true;
        initCallback = callback;
        startInitFlow(context);
    }

    @Keep
    public static LGSdkInitCallback getInitCallback() {
        return initCallback;
    }

    public static synchronized boolean isInitCalled() {
        return initCalled;
    }

    public static synchronized boolean isInitializing() {
        return initializing;
    }

    /**
     * Marks success, saves the did, fans out to the listeners and then to initCallback, and
     * reports the success. The device real-name step runs last, only when the app config enables
     * it.
     */
    public static synchronized void notifyInitSuccess(String appId, String appName, String channel, String version) {
        initSucceeded = true;
        initializing = false;
        NoNetworkInitTask.saveDid();
        if (callbacks != null) {
            for (LGSdkInitCallback listener : callbacks) {
                if (listener != null) {
                    listener.onInitSuccess(appId, appName, channel, version);
                }
            }
            callbacks.clear();
        }

        if (initCallback != null) {
            initCallback.onInitSuccess(appId, appName, channel, version);
            initCallback = null;
        }
        InitReporter.reportResult("success");
        InitSuccessReporter.report();
        if (ConfigManager.AppConfig.isActiveDeviceZenvario()) {
            LGSDKCore.dealDeviceRealNameVerified();
        }
    }

    public static synchronized boolean isInitSucceeded() {
        return initSucceeded;
    }


    /**
     * Runs the tasks in the order they are added; the first is the same core task as preInit. A
     * Throwable from building or starting the flow is swallowed, so this method itself never calls
     * either notify method.
     */
    private static synchronized void startInitFlow(Context context) {
        try {
            new TaskFlow()
                .addTask(new CoreBaseInitTask(context.getApplicationContext()))
                .addTask(new NoNetworkInitTask())
                .addTask(new PermissionInitTask())
                .addTask(new DownloadInitTask())
                .addTask(new AppLogInitTask())
                .addTask(new ApmInitTask())
                .addTask(new AppConfigInitTask())
                .addTask(new AdInitTask())
                .setCallback(new InitFlowCallback())
                .start();
        } catch (Throwable throwable) {

        }
    }
}
