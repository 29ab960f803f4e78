/*
 * Holds one process-wide Context for the api layer. Only the application context is kept, so an
 * Activity passed in is not retained.
 */
package com.alralin.nounsdk.api.utils;

import android.content.Context;

public final class ApiContext {

    private static Context context;

    private ApiContext() {
    }

    public static void setContext(Context context) {
        ApiContext.context = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
