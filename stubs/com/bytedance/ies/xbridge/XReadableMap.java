// Stand-in for the XBridge SDK's read-only parameter map (not the vendor's code).
package com.bytedance.ies.xbridge;

import org.json.JSONObject;

/** The parameters of a page's message, read from its JSON. */
public class XReadableMap {

    private final JSONObject json;

    public XReadableMap(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public String getString(String key) {
        return json.optString(key);
    }

    public boolean getBoolean(String key) {
        return json.optBoolean(key);
    }

    public XReadableMap getMap(String key) {
        JSONObject map = json.optJSONObject(key);
        return map == null ? null : new XReadableMap(map);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
