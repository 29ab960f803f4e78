/*
 * Detects vendor Android builds. It reads system properties through reflection on the hidden
 * SystemProperties class, and checks the Build display string for Flyme.
 */
package com.ss.union.game.sdk.common.util;

import android.os.Build;
import android.text.TextUtils;

public class RomUtils {

    private static String prop(String key) {
        try {
            // Invokes the static get(String) with a null receiver. Any reflection failure, or a
            // null value, becomes "".
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    public static boolean isMiui() {
        // A non-empty MIUI version property marks a MIUI build.
        return !TextUtils.isEmpty(prop("ro.miui.ui.version.name"));
    }

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    /** EMUI 3.x draws a grey bar instead of a transparent status bar. */
    public static boolean isTransparentStatusBarUnsupported() {
        String emui = prop("ro.build.version.emui");
        // Both spellings of the EMUI 3 version string are matched.
        return emui.contains("EmotionUI_3.0") || emui.contains("EmotionUI 3");
    }
}
