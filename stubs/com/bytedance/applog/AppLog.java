// Stand-in for the AppLog analytics SDK: keeps events in memory and logs them.
package com.bytedance.applog;

import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class AppLog {

    private static final List<String> EVENTS = new ArrayList<>();
    private static String did;

    private AppLog() {
    }

    public static synchronized String getDid() {
        if (did == null) {
            did = UUID.randomUUID().toString();
        }
        return did;
    }

    public static void onEventV3(String event) {
        onEventV3(event, null);
    }

    public static synchronized void onEventV3(String event, JSONObject params) {
        EVENTS.add(event);
        Log.i("AppLog", event + " " + params);
    }

    /** Names of the events sent so far, oldest first. */
    public static synchronized List<String> getEvents() {
        return new ArrayList<>(EVENTS);
    }
}
