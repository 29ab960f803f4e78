// Stand-in for the DP content SDK's entry point (not the vendor's code).
package com.bytedance.sdk.dp;

import android.app.Application;

public final class DPSdk {
    private static Application sApp;
    private static DPSdkConfig sConfig;
    private static IDPWidgetFactory sFactory;

    public interface StartListener {
        void onStartComplete(boolean success, String msg);
    }

    private DPSdk() {
    }

    public static void init(Application app, String configName, DPSdkConfig config) {
        sApp = app;
        sConfig = config;
    }

    /** Reports on the calling thread; a start before init fails and leaves no factory. */
    public static void start(StartListener listener) {
        if (sApp == null) {
            if (listener != null) listener.onStartComplete(false, "DPSdk.init was not called");
            return;
        }
        if (sFactory == null) sFactory = new DPWidgetFactoryImpl(sApp);
        if (listener != null) listener.onStartComplete(true, "success");
    }

    /** Null until a successful start. */
    public static IDPWidgetFactory factory() {
        return sFactory;
    }

    public static Application getApplication() {
        return sApp;
    }
}
