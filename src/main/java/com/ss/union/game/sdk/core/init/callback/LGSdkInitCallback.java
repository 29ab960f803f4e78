package com.ss.union.game.sdk.core.init.callback;

/**
 * The result of LGSDKCore.init. Codes: 1 no network, 2 init already running, 3 already succeeded,
 * 4 bad parameters or app config failed.
 */
public interface LGSdkInitCallback {
    void onInitFailed(int code, String message);

    void onInitSuccess(String appId, String appName, String channel, String version);
}
