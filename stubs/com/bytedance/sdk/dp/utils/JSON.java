// Stand-in for the DP content SDK's null-safe JSON readers (not the vendor's code).
package com.bytedance.sdk.dp.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/** Every reader takes a null object and answers 0, false, "" or null for a missing key. */
public final class JSON {
    /** Null for null or malformed text. */
    public static JSONObject build(String text) {
        try {
            return text == null ? null : new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getInt(JSONObject json, String key) {
        return json == null ? 0 : json.optInt(key);
    }

    public static long getLong(JSONObject json, String key) {
        return json == null ? 0 : json.optLong(key);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return json != null && json.optBoolean(key);
    }

    public static String getString(JSONObject json, String key) {
        return json == null ? "" : json.optString(key);
    }

    public static JSONObject getJsonObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static JSONArray getJsonArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }
}
