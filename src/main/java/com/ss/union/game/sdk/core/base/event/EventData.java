/*
 * Pairs an event type with its JSON params. Both references are final, but the JSONObject itself
 * can still be changed.
 */
package com.ss.union.game.sdk.core.base.event;

import org.json.JSONObject;

public class EventData {
    public final String eventType;
    public final JSONObject params;

    public EventData(String eventType, JSONObject params) {
        this.eventType = eventType;
        this.params = params;
    }
}
