/*
 * Treats a null context as restricted, so callers need only one check.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;

public class ContextUtils {
    public static boolean isRestricted(Context context) {
        return context == null || context.isRestricted();
    }
}
