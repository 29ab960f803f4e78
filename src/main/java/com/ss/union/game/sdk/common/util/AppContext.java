package com.ss.union.game.sdk.common.util;

import android.app.Application;
import android.content.Context;

/**
 * The application context the SDK runs in. init also starts activity tracking on the Application.
 */
public class AppContext {
    private static Context context;

    public static void init(Context ctx) {
        if (ctx == null) {
            return;
        }
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (context instanceof Application) {
            ActivityCallbackUtils.init((Application) context);
        }
    }

    public static Context getContext() {
        return context;
    }

    public static Application getApplication() {
        return context instanceof Application ? (Application) context : null;
    }
}
