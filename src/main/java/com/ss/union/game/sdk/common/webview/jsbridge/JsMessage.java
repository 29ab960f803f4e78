/*
 * Converts bridge messages between JSON text and fields. parse builds a message from text the page
 * sends, and toJson renders one that native code sends back.
 */
package com.ss.union.game.sdk.common.webview.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

/** One bridge message, {"type": ..., "data": {...}}, in either direction. */
public class JsMessage {
    public String type;
    public JSONObject data;

    /**
     * Malformed JSON throws. A missing type becomes "", and missing or non-object data becomes an
     * empty object, so handlers never see null data.
     */
    public static JsMessage parse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        JsMessage message = new JsMessage();
        message.type = object.optString("type");
        message.data = object.optJSONObject("data");
        if (message.data == null) {
            message.data = new JSONObject();
        }
        return message;
    }

    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            // Null data is sent as {} to match what parse produces.
            object.put("data", data == null ? new JSONObject() : data);
        } catch (JSONException e) {
            // type and data are always valid JSON values
        }
        return object.toString();
    }
}
