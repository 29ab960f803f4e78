package com.ss.union.game.sdk.core.base.event;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** One event in the ss_app_log "event" list: its params plus tag (the event type) and local time. */
public class LogEvent {
    private final EventData data;
    private final long time = System.currentTimeMillis();

    public LogEvent(EventData data) {
        this.data = data;
    }

    public JSONArray toJson() throws JSONException {
        JSONObject item = data.params == null ? new JSONObject() : new JSONObject(data.params.toString());
        item.put("tag", data.eventType);
        item.put("local_time_ms", time);
        return new JSONArray().put(item);
    }
}
