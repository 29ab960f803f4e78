// Stand-in for the Pangle/GroMore ad SDK entry point: starts when given a config with an app id; loads answer placeholder ads.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.mediation.IMediationPreloadRequestInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TTAdSdk {
    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Context context;
    private static TTAdConfig config;
    private static volatile boolean initSuccess;
    private static final TTAdManager AD_MANAGER = new TTAdManager();
    private static final MediationManager MEDIATION_MANAGER = new MediationManager();

    public static void init(Context ctx, TTAdConfig cfg) {
        context = ctx;
        config = cfg;
    }

    /** Answers on the main thread; fails when init was not given a context and a config with an app id. */
    public static void start(final Callback callback) {
        final boolean ok = context != null && config != null && config.appId != null;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                initSuccess = ok;
                if (ok) {
                    callback.success();
                } else {
                    callback.fail(4000, "init has no context, config or app id");
                }
            }
        });
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static void updateAdConfig(TTAdConfig cfg) {
        if (config != null && cfg != null) {
            config.data = cfg.data;
        }
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    public static MediationManager getMediationManager() {
        return MEDIATION_MANAGER;
    }

    public static final class TTAdManager {
        /**
         * This stub gives a fixed string, where the SDK gives its own version number.
         */
        public String getSDKVersion() {
            return "stand-in";
        }

        public TTAdNative createAdNative(Activity activity) {
            return new PlaceholderAdNative(activity);
        }
    }

    public static final class MediationManager {
        private final Map<String, Object> extraInfo = new HashMap<>();

        public Map<String, Object> getMediationExtraInfo() {
            return extraInfo;
        }

        public void setPublisherDid(String did) {
            extraInfo.put("publisher_did", did);
        }

        /** Preloading only warms a cache the stand-in does not have. */
        public void preload(Activity activity, List<IMediationPreloadRequestInfo> requests, int parallelNum, int requestIntervalS) {
        }
    }
}
