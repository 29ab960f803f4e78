// Stand-in for the Umeng common SDK's UMConfigure: remembers what the app configured.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public final class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean preInitDone;
    private static boolean initDone;

    private UMConfigure() {
    }

    public static void preInit(Context context, String appKey, String channel) {
        preInitDone = true;
        Log.i("Umeng", "preInit " + appKey + " channel=" + channel);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        initDone = true;
        Log.i("Umeng", "init " + appKey + " channel=" + channel);
    }

    /**
     * Ignored in this stub, while Umeng's own method turns its SDK log output on or off.
     */
    public static void setLogEnabled(boolean enabled) {
    }

    public static void setProcessEvent(boolean enabled) {
    }

    public static boolean isInit() {
        return initDone;
    }
}
