/*
 * Turns a throw from a developer callback into an error log line and an analytics event. The event
 * carries the module, block, extra text and the full stack trace.
 */
package com.ss.union.game.sdk.core.base.crash;

import android.util.Log;

import com.ss.union.game.sdk.core.base.event.EventLogger;
import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Reports a throw caught in a developer callback as an lg_callback_crash event. */
public class CallbackStatisticsManager {

    public enum Module {
        INIT
    }

    public static void sendEvent(Throwable throwable, String block, Module module, String extra) {
        EventLogger.error("callback crash in " + block, throwable);
        Map<String, String> values = new HashMap<>();
        // Locale.ROOT keeps the lowercase name the same on every device locale, e.g. INIT becomes
        // init.
        values.put("module", module.name().toLowerCase(Locale.ROOT));
        values.put("block", block);
        values.put("extra", extra);
        // The stack is sent as text, so the event carries the full trace of the throwable.
        values.put("stack", Log.getStackTraceString(throwable));
        PageStater.onEvent("lg_callback_crash", values);
    }
}
