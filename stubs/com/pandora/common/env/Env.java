// Stand-in for the Pandora environment holder: hands out the application context.
package com.pandora.common.env;

import android.content.Context;

import com.alralin.nounsdk.proguard.kt.NounAppContextHolder;

public final class Env {

    private Env() {
    }

    public static Context getApplicationContext() {
        return NounAppContextHolder.INSTANCE.getContext();
    }
}
