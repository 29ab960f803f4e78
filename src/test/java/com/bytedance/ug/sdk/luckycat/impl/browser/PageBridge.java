package com.bytedance.ug.sdk.luckycat.impl.browser;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.bytedance.ug.sdk.luckycat.impl.browser.jsbridge.BridgeMethodRegistry;

import org.json.JSONObject;

/** Sends a page's bridge message the way the page does and reads what the page gets back. */
public final class PageBridge {

    private PageBridge() {
    }

    /** Calls {@code func} with {@code params} and answers the reply {code, msg, data}. */
    public static JSONObject call(WebView web, String func, JSONObject params) throws Exception {
        send(web, new JSONObject().put("func", func).put("params", params).put("__callback_id", func).toString());
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(web).getLastEvaluatedJavascript();
        String reply = js.substring(js.lastIndexOf("luckycatCallback(") + 17, js.length() - 1);
        JSONObject answer = new JSONObject(reply);
        if (!func.equals(answer.getString("__callback_id"))) throw new AssertionError("no reply to " + func + ": " + js);
        return answer.getJSONObject("__params");
    }

    public static void send(WebView web, String message) {
        ((BridgeMethodRegistry.PageHandler) shadowOf(web).getJavascriptInterface(BridgeMethodRegistry.JS_OBJECT)).call(message);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
