/*
 * Rejects taps that come within a time window of the last accepted tap, using one timestamp shared
 * by every caller in the process.
 */
package com.ss.union.game.sdk.common.util;

public class ClickGuard {

    private static final int CLICK_INTERVAL_MS = 1000;
    private static long lastClickTime;

    private ClickGuard() {

    }

    public static boolean isFastClick() {
        return isFastClick(CLICK_INTERVAL_MS);
    }

    public static boolean isFastClick(int timeMightInC) {
        if (System.currentTimeMillis() - lastClickTime < timeMightInC) {
            return true;
        }
        // Only accepted taps move the timestamp, so rejected ones never stretch the window.
        lastClickTime = System.currentTimeMillis();
        return false;
    }
}
