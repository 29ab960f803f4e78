// Stand-in for the DP content SDK's entry point (not the vendor's code).
package com.bytedance.sdk.dp;

import android.app.Application;

public final class DPSdk {
    private static Application sApp;
    private static DPSdkConfig sConfig;
    private static IDPWidgetFactory sFactory;
    private static String sConfigError;

    public interface StartListener {
        void onStartComplete(boolean success, String msg);
    }

    private DPSdk() {
    }

    public static void init(Application app, String configName, DPSdkConfig config) {
        sApp = app;
        sConfig = config;
        sConfigError = null;
        // The settings file the app ships in its assets must be readable JSON.
        try (java.io.InputStream in = app.getAssets().open(configName)) {
            new org.json.JSONObject(new String(in.readAllBytes(), "UTF-8"));
        } catch (Exception e) {
            sConfigError = "settings file " + configName + " unreadable: " + e.getMessage();
        }
    }

    /**
     * Reports on the calling thread; a start before init, with a bad settings file or with no network (the SDK
     * must reach its server) fails and leaves no factory.
     */
    public static void start(StartListener listener) {
        if (sApp == null) {
            if (listener != null) listener.onStartComplete(false, "DPSdk.init was not called");
            return;
        }
        if (sConfigError != null) {
            if (listener != null) listener.onStartComplete(false, sConfigError);
            return;
        }
        android.net.NetworkInfo network = ((android.net.ConnectivityManager) sApp.getSystemService(
                android.content.Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            if (listener != null) listener.onStartComplete(false, "network unavailable");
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
