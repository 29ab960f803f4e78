/*
 * Routes the page's element calls to a NativeAdapter and answers through a BridgeCallback. The
 * constructor installs the JavaScript object. Each page call is parsed on the bridge thread, then
 * replayed on the main thread.
 */
package bridge;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alralin.nounsdk.proguard.sender.JsBridgeSender;

import org.json.JSONException;
import org.json.JSONObject;

import base.WebXContext;
import component.NativeAdapter;
import component.NativeComponent;
import jsb.JsbResponse;
import web.bridge.BridgeCallback;
import web.bridge.WebBridge;

/**
 * The page's calls about its native elements. A page sends
 * `TTRenderBridge.call(name, '{"id":..,"type":..,"data":{..}}', callbackId)` with name insert,
 * update, remove or invoke ({"id", "method", "data"}); the answer goes back under callbackId.
 */
public class WebBridgeImpl implements WebBridge {
    public static final String JS_OBJECT = "TTRenderBridge";
    private final WebView webView;
    private final NativeAdapter adapter;

    public WebBridgeImpl(WebView webView, NativeAdapter adapter) {
        this.webView = webView;
        this.adapter = adapter;
        webView.addJavascriptInterface(new PageHandler(), JS_OBJECT);
    }

    @Override
    public boolean isReady() {
        return adapter != null;
    }

    @Override
    public boolean canHandle(WebView webView) {
        return this.webView == webView;
    }

    @Override
    public JsbResponse callSync(String name, JSONObject params, BridgeCallback callback) {
        // Missing params become an empty object, so id then reads as -1 and data as null.
        return handle(name, params == null ? new JSONObject() : params);
    }

    @Override
    public void call(String name, JSONObject params, BridgeCallback callback) {
        JsbResponse response = callSync(name, params, callback);
        if (callback != null) {
            callback.respond(response);
        }
    }

    private JsbResponse handle(String name, JSONObject params) {
        // A missing id reads as -1 and is passed to the adapter as it is.
        int id = params.optInt("id", -1);
        JSONObject data = params.optJSONObject("data");
        boolean done;
        switch (name) {
            case "insert":
                done = adapter.add(params.optString("type"), id, data);
                break;
            case "update":
                done = adapter.update(id, data);
                break;
            case "remove":
                done = adapter.remove(id);
                break;
            case "invoke":
                // invoke succeeds as soon as the component exists. The answer does not reflect
                // what performAction does with method, and null data becomes an empty object.
                NativeComponent component = adapter.getComponent(id);
                done = component != null;
                if (done) {
                    component.performAction(params.optString("method"), data == null ? new JSONObject() : data);
                }
                break;
            default:
                // An unknown name fails with its own message and never reaches the element check
                // below.
                return JsbResponse.failure("unknown call " + name);
        }
        // For example, a remove with id 7 that the adapter rejects answers failure "no element 7".
        return done ? JsbResponse.success() : JsbResponse.failure("no element " + id);
    }

    public class PageHandler {
        /**
         * Runs on the page's bridge thread; the call runs on the main thread.
         */
        @JavascriptInterface
        public void call(String name, String params, String callbackId) {
            JSONObject json;
            try {
                json = new JSONObject(params);
            } catch (JSONException e) {
                // Params that are not valid JSON end the call here. No callback fires, so the page
                // gets no answer.
                return;
            }
            // The callback uses JsBridgeSender's host for this WebView and the page's callbackId,
            // so the answer from call goes back to that id.
            WebXContext.getMainHandler().post(() -> WebBridgeImpl.this.call(name, json,
                    new BridgeCallback(JsBridgeSender.INSTANCE.hostFor(webView), callbackId, "")));
        }
    }
}
