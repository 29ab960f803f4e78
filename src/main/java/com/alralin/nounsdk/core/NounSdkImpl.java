/*
 * Entry-point implementation of the SDK. init stores the config, sets up the native, plugin,
 * app-context, reward and LG helpers, then starts NounSdkInitializer. That initializer's
 * completion callback records an InitResult and fans it out. The outcome goes first to the
 * listener passed to init, then to each listener added through registerInitListener, then to
 * EventCenter as an InitEvent. A listener that registers after completion is replayed the stored
 * result, so it gets the outcome whether it registers before or after completion.
 */
package com.alralin.nounsdk.core;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Keep;

import com.alralin.nounsdk.api.INounService;
import com.alralin.nounsdk.api.NounSDK;
import com.alralin.nounsdk.api.NounSdkConfig;
import com.alralin.nounsdk.api.internal.INounSdk;
import com.alralin.nounsdk.api.utils.NounLogger;
import com.alralin.nounsdk.api.utils.NounSdkUtils;
import com.alralin.nounsdk.proguard.kt.AppHelper;
import com.alralin.nounsdk.proguard.kt.NativeClient;
import com.alralin.nounsdk.proguard.kt.NounAppContextHolder;
import com.alralin.nounsdk.proguard.kt.PluginHelper;
import com.alralin.nounsdk.proguard.eventbus.EventCenter;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.reward.NounSdkInitializer;
import app.reward.RewardHelper;
import events.InitEvent;

@Keep
public class NounSdkImpl implements INounSdk {

    public static final String SDK_VERSION_NAME = "1.0.4.2";
    public static final int SDK_VERSION_CODE = 1042;

    /**
     * Static and overwritten by every init call, so it holds the config of the latest call.
     */
    public static NounSdkConfig config;

    /**
     * Copy-on-write, so the completion loop iterates a snapshot and a listener may register while
     * that loop runs.
     */
    private final List<NounSDK.InitListener> listeners = new CopyOnWriteArrayList<>();

    /** Result of the last finished init, null while none has finished or one is running. */
    private volatile InitResult initResult;

    private static final class InitResult {
        final boolean success;
        final int code;
        final String message;

        InitResult(boolean success, int code, String message) {
            this.success = success;
            this.code = code;
            this.message = message;
        }
    }

    public static NounSdkImpl getInstance() {
        return SingletonHolder.get();
    }

    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialized, on the first
     * get(), and the JVM initializes a class once, so every caller sees the same instance.
     */
    public static class SingletonHolder {

        private static final NounSdkImpl INSTANCE = new NounSdkImpl();

        public static NounSdkImpl get() {
            return INSTANCE;
        }
    }

    @Override
    public void init(@NotNull NounSdkConfig config, @Nullable NounSDK.InitListener initListener) {
        NounLogger.d("NounSdkImpl", "init");
        NounSdkImpl.config = config;
        NativeClient.init();
        if (NounSdkUtils.isRunningPlugin()) {
            PluginHelper.init();
        }

        Context context = config.getContext();
        Application app = (Application) context.getApplicationContext();
        NounAppContextHolder.INSTANCE.set(app);
        AppHelper.setup(config.getContext());
        RewardHelper.INSTANCE.init(context, config.getAppId());
        LGSDKCore.init(context, new LGSdkInitCallback() {
            @Override
            public void onInitFailed(int code, String message) {
                NounLogger.e("NounSdkImpl", "LG SDK init failed: " + code + " " + message);
            }

            @Override
            public void onInitSuccess(String appId, String appName, String channel, String version) {
                NounLogger.d("NounSdkImpl", "LG SDK init success " + version);
            }
        });
        // Cleared before the new run starts, so isInitSuccess reads false and late registrants get
        // no stale replay until this run completes.
        initResult = null;
        NounSdkInitializer.INSTANCE.init(config, (isSuccess, code, message) -> {
            // Stored before any listener is called, so a listener added during the loop below,
            // which is not in that loop's snapshot, still gets the result through the replay in
            // registerInitListener.
            initResult = new InitResult(isSuccess, code, message);
            if (initListener != null) {
                initListener.onInitComplete(isSuccess, code, message);
            }
            for (NounSDK.InitListener listener : listeners) {
                listener.onInitComplete(isSuccess, code, message);
            }
            EventCenter.getInstance().post(new InitEvent(isSuccess));
        });
    }

    @Override
    public boolean isInitSuccess() {
        // Reads the volatile field once into a local, so the null check and the success read see
        // the same object.
        InitResult result = initResult;
        return result != null && result.success;
    }

    @Nullable
    @Override
    public INounService nounService() {
        return NounServiceHolder.INSTANCE;
    }

    @Override
    public void registerInitListener(@Nullable NounSDK.InitListener listener) {
        if (listener == null) {
            return;
        }
        // Added before the result is read, so a completion that lands between these two steps
        // still reaches this listener through the loop in init.
        listeners.add(listener);
        InitResult result = initResult;
        if (result != null) {
            listener.onInitComplete(result.success, result.code, result.message);
        }
    }
}
