/*
 * registerJsHandler exposes an object with postMessage to the page's JavaScript. Each call parses
 * the JSON and hands the message to the handler on the main thread. injectJsByModel goes the other
 * way, building a script that passes the message JSON to the page's callback and running it on the
 * main thread.
 */
package com.ss.union.game.sdk.common.webview.jsbridge;

import android.annotation.SuppressLint;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ss.union.game.sdk.common.util.MainThreadUtil;
import com.ss.union.game.sdk.common.util.logger.Logger2;

/**
 * The page calls window.LGJsBridge.postMessage(json) to send a message; native messages reach the
 * page through window.LGJsBridgeCallback(json).
 */
public class LGJsBridge {
    /**
     * The name under which the bridge object appears on the page's window.
     */
    public static final String JS_OBJECT_NAME = "LGJsBridge";
    private static final String TAG = "LGJsBridge";

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void registerJsHandler(WebView webView, final JsHandler handler) {
        if (webView == null || handler == null) {
            return;
        }
        // Only methods annotated @JavascriptInterface can be called from the page, and this
        // anonymous object captures the handler.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void postMessage(String json) {
                final JsMessage message;
                try {
                    // Text that cannot be parsed is logged and dropped, so the handler only
                    // receives parsed messages.
                    message = JsMessage.parse(json);
                } catch (Exception e) {
                    Logger2.e(TAG, "bad js message " + json);
                    return;
                }
                // JavaScript calls arrive on a WebView thread; handlers touch views.
                MainThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.onJsMessage(message);
                    }
                });
            }
        }, JS_OBJECT_NAME);
    }

    public void injectJsByModel(final WebView webView, JsMessage message) {
        if (webView == null || message == null) {
            return;
        }
        // The && guard skips the call when the page has not defined the callback. The JSON is
        // embedded as an object literal, for example
        // window.LGJsBridgeCallback&&window.LGJsBridgeCallback({"type":"x","data":{}}).
        final String js = "window.LGJsBridgeCallback&&window.LGJsBridgeCallback(" + message.toJson() + ")";
        MainThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // evaluateJavascript is called on the main thread, and the null callback discards
                // the script's result.
                webView.evaluateJavascript(js, null);
            }
        });
    }
}
