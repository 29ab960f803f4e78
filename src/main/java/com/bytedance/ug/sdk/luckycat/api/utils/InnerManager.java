package com.bytedance.ug.sdk.luckycat.api.utils;

import android.content.Context;

import com.alralin.nounsdk.proguard.kt.NounAppContextHolder;

/** The application context the reward layer works in. */
public final class InnerManager {

    private InnerManager() {
    }

    public static Context getContext() {
        return NounAppContextHolder.INSTANCE.getContext();
    }
}
