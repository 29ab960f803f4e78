/*
 * Pushes a named event with JSON data to a page through JsBridge. viewId appears only in the debug
 * log, and a null WebView sends nothing.
 */
package bridge;

import android.webkit.WebView;

import com.bytedance.sdk.bytebridge.web.conduct.JsBridge;

import org.json.JSONObject;

import common.Logger;

/**
 * Sends a native component's event to its page.
 */
public class EventSender {
    public static void send(WebView webView, int viewId, String event, JSONObject data) {
        if (webView == null) {
            return;
        }
        Logger.debug("EventSender", "send ", event, " to view ", viewId);
        JsBridge.INSTANCE.sendEvent(event, data, webView, null);
    }
}
