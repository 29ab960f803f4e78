/*
 * Keeps event params by event name in one shared instance. Reads and removals synchronize on that
 * instance, so callers on different threads see one map.
 */
package com.alralin.nounsdk.api.internal;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;

/** Event params the api layer collected before the core could report them. */
public class NounSdkApiReporter {

    private static final NounSdkApiReporter INSTANCE = new NounSdkApiReporter();

    private final Map<String, JSONArray> events = new HashMap<>();

    public static NounSdkApiReporter getInstance() {
        return INSTANCE;
    }

    /**
     * An unknown event yields a fresh empty JSONArray, never null.
     */
    public synchronized JSONArray getEventParams(String event) {
        JSONArray params = events.get(event);
        return params == null ? new JSONArray() : params;
    }

    public synchronized void clear(String event) {
        events.remove(event);
    }
}
