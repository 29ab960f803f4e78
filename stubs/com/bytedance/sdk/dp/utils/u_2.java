// Stand-in for the DP content SDK's text helpers (not the vendor's code).
package com.bytedance.sdk.dp.utils;

import java.util.Locale;

public final class u_2 {
    /** Seconds as "mm:ss", or "h:mm:ss" from an hour up. */
    public static String h(long seconds) {
        long s = Math.max(seconds, 0);
        if (s >= 3600) return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /** At most max characters, with "..." when cut. */
    public static String i(String text, int max) {
        if (text == null) return "";
        return text.length() <= max ? text : text.substring(0, max) + "...";
    }
}
