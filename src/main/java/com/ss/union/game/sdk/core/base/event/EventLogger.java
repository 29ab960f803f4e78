/*
 * Sends event-pipeline log lines to Logger2 under the one LGEvent tag. Debug lines carry only a
 * message, while warn and error lines also carry a throwable.
 */
package com.ss.union.game.sdk.core.base.event;

import android.util.Log;

import com.ss.union.game.sdk.common.util.logger.Logger2;

public class EventLogger {
    private static final String TAG = "LGEvent";

    public static void debug(String msg) {
        Logger2.debug(TAG, msg);
    }

    public static void error(String msg, Throwable t) {
        Logger2.log(Log.ERROR, TAG, msg, t);
    }

    public static void warn(String msg, Throwable t) {
        Logger2.log(Log.WARN, TAG, msg, t);
    }
}
