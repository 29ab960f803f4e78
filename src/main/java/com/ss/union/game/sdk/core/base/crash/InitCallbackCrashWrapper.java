/*
 * Wraps a game's init callback so that, while crash statistics are enabled through the crash
 * router, an exception thrown inside the game's own onInitSuccess or onInitFailed is caught and
 * reported as an INIT-module event instead of escaping into the SDK. When statistics are disabled,
 * both methods call straight through and any exception propagates. wrap returns null for a null
 * callback; createWrapper always builds a wrapper. The Object-typed overrides cast their argument
 * to LGSdkInitCallback for the CallbackStatistics base.
 */
package com.ss.union.game.sdk.core.base.crash;

import com.ss.union.game.sdk.core.base.router.service.ServiceRouterManager;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

public class InitCallbackCrashWrapper extends CallbackStatistics {

    public LGSdkInitCallback wrap(LGSdkInitCallback callback) {
        if (callback == null) {
            return null;
        }
        return newCrashSafeCallback(callback);
    }

    public LGSdkInitCallback newCrashSafeCallback(LGSdkInitCallback callback) {
        return new CrashSafeInitCallback(callback);
    }

    @Override
    public Object createWrapper(Object originWrapper) {
        return newCrashSafeCallback((LGSdkInitCallback) originWrapper);
    }

    @Override
    public Object wrapper(Object originWrapper) {
        return wrap((LGSdkInitCallback) originWrapper);
    }

    public static class CrashSafeInitCallback implements LGSdkInitCallback {
        private LGSdkInitCallback callback;

        /**
         * Instances come only from newCrashSafeCallback; wrap filters out null callbacks before
         * that point, but createWrapper does not.
         */
        private CrashSafeInitCallback(LGSdkInitCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onInitFailed(int i, String s) {
            // The flag is read on every call rather than at wrap time, so changing it affects
            // callbacks that were already wrapped.
            if (ServiceRouterManager.getCrashRouter().enableCrashStatistics()) {
                try {
                    callback.onInitFailed(i, s);
                } catch (Throwable throwable) {
                    // The block string names the interface method that threw, so reported events
                    // can be told apart.
                    String block = "LGSdkInitCallback#onInitFailed";
                    CallbackStatisticsManager.sendEvent(throwable, block, CallbackStatisticsManager.Module.INIT, "");
                }
            } else {
                callback.onInitFailed(i, s);
            }
        }

        @Override
        public void onInitSuccess(String clientKey, String srvDomain, String appID, String appName) {
            if (ServiceRouterManager.getCrashRouter().enableCrashStatistics()) {
                try {
                    callback.onInitSuccess(clientKey, srvDomain, appID, appName);
                } catch (Throwable throwable) {
                    String block = "LGSdkInitCallback#onInitSuccess";
                    CallbackStatisticsManager.sendEvent(throwable, block, CallbackStatisticsManager.Module.INIT, "");
                }
            } else {
                callback.onInitSuccess(clientKey, srvDomain, appID, appName);
            }
        }
    }
}
