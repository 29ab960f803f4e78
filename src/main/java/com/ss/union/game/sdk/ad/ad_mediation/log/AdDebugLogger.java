package com.ss.union.game.sdk.ad.ad_mediation.log;

import com.ss.union.game.sdk.common.util.logger.Logger2;

/**
 * Debug log of the ad mediation layer.
 */
public class AdDebugLogger {
    private static final String TAG = "Ad_Mediation";

    public static void log(String msg) {
        Logger2.debug(TAG, msg);
    }
}
