package com.alralin.nounsdk.api.utils;

import android.content.Context;

public final class NounSdkUtils {

    private NounSdkUtils() {
    }

    /** True when a plugin host loaded the SDK with a class loader other than the app's. */
    public static boolean isRunningPlugin() {
        Context context = ApiContext.getContext();
        return context != null && context.getClassLoader() != NounSdkUtils.class.getClassLoader();
    }

    public static boolean isAndroidX() {
        try {
            Class.forName("androidx.fragment.app.Fragment");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
