/*
 * Builds one JSON object from the page, source, session and track info plus every param, then logs
 * it through BizManager with the method as the event name.
 */
package com.alralin.nounsdk.proguard.web;

import com.alralin.nounsdk.proguard.core.BizManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** Logs each bridge call of a payment page, with its page, session and track info. */
public class ReportUtil {

    public enum Source {
        Web
    }

    public static void report(String method, String pageId, Source source, Map<String, String> params, String sessionId, String trackInfo) {
        JSONObject json = new JSONObject();
        try {
            json.put("page_id", pageId).put("source", source.name()).put("session_id", sessionId).put("track_info", trackInfo);
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // Params go in after the fixed fields, so a param named page_id replaces the
                    // page id.
                    json.put(e.getKey(), e.getValue());
                }
            }
        } catch (JSONException e) {
            // On a JSONException the event is still logged, with whatever fields were put before
            // it.
            e.printStackTrace();
        }
        BizManager.getInstance().logEvent(method, json);
    }
}
