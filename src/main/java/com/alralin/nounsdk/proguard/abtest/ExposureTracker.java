/*
 * Sends an ab_exposure AppLog event with the key, at most once per key for the life of the
 * process.
 */
package com.alralin.nounsdk.proguard.abtest;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/** Logs an experiment's exposure once per process. */
public class ExposureTracker {
    private static final Set<String> EXPOSED = new HashSet<>();

    public static synchronized void record(String key) {
        // The key is marked before sending, so a failed send is never retried.
        if (key == null || !EXPOSED.add(key)) {
            return;
        }
        try {
            AppLog.onEventV3("ab_exposure", new JSONObject().put("key", key));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
