// Stand-in for the DP content SDK's application context holder (not the vendor's code).
package com.bytedance.sdk.dp.utils;

import android.content.Context;

import com.bytedance.sdk.dp.DPSdk;

public final class k_2 {
    /** The application given to DPSdk.init, else the process's current application. */
    public static Context getContext() {
        if (DPSdk.getApplication() != null) return DPSdk.getApplication();
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
