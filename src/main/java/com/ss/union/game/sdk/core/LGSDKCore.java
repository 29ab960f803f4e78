package com.ss.union.game.sdk.core;

import android.content.Context;

import com.ss.union.game.sdk.core.base.init.provider.SDKInitController;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.core.zenvaRio.device.DeviceZenvaRioManager;

/** The LG SDK's entry points for the host app. */
public class LGSDKCore {
    /** The running device anti-addiction check, kept for the process (its countdown goes on). */
    private static DeviceZenvaRioManager deviceZenvaRio;

    public static void init(Context context, LGSdkInitCallback callback) {
        SDKInitController.init(context, callback);
    }

    public static boolean isSdkInitSuccess() {
        return SDKInitController.isInitSucceeded();
    }

    public static void dealDeviceRealNameVerified() {
        // starts the device anti-addiction check (core/zenvaRio)
        DeviceZenvaRioManager manager = new DeviceZenvaRioManager();
        deviceZenvaRio = manager;
        manager.onStart();
    }
}
