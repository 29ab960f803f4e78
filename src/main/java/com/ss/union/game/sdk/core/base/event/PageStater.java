/*
 * Sends a named statistics event to AppLog, turning the string map into JSON params.
 */
package com.ss.union.game.sdk.core.base.event;

import com.bytedance.applog.AppLog;

import org.json.JSONObject;

import java.util.Map;

/** SDK statistics events, sent through AppLog. */
public class PageStater {
    public static void onEvent(String event, Map<String, String> values) {
        // A null map becomes an empty JSON object, so the event is still sent, with no params.
        AppLog.onEventV3(event, values == null ? new JSONObject() : new JSONObject(values));
    }
}
