package common;

import org.json.JSONObject;

/**
 * Reads a key, or gives the default when the object is null or has no such key.
 */
public class JsonUtils {
    public static String optString(JSONObject json, String key, String def) {
        return json != null && json.has(key) ? json.optString(key, def) : def;
    }

    public static boolean optBoolean(JSONObject json, String key, boolean def) {
        return json != null && json.has(key) ? json.optBoolean(key, def) : def;
    }

    public static int optInt(JSONObject json, String key, int def) {
        return json != null && json.has(key) ? json.optInt(key, def) : def;
    }
}
