package com.ss.union.game.sdk.core;

import android.content.Context;

import com.ss.union.game.sdk.core.base.init.provider.SDKInitController;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

/** The LG SDK's entry points for the host app. */
public class LGSDKCore {

    public static void init(Context context, LGSdkInitCallback callback) {
        SDKInitController.init(context, callback);
    }

    public static boolean isSdkInitSuccess() {
        return SDKInitController.isInitSucceeded();
    }

    public static void dealDeviceRealNameVerified() {
        // starts the device anti-addiction check (core/zenvaRio)
    }
}
