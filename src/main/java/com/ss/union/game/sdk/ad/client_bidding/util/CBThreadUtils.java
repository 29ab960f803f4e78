/*
 * Hands the runnable straight to MainThreadUtil.runOnMainThread and adds nothing of its own.
 */
package com.ss.union.game.sdk.ad.client_bidding.util;

import com.ss.union.game.sdk.common.util.MainThreadUtil;

public class CBThreadUtils {
    public static void runOnUIThread(Runnable runnable) {
        MainThreadUtil.runOnMainThread(runnable);
    }
}
