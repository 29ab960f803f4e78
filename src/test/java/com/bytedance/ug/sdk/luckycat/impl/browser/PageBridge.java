/*
 * Plays the web page's side of the luckycat bridge. A JSON message is handed to the JavaScript
 * interface registered under BridgeMethodRegistry.JS_OBJECT, the main looper is idled, and the
 * luckycatCallback(...) script evaluated back is parsed. call pairs each message with its reply by
 * using the function name as the callback id. The other helpers find pages: the task tab's web
 * view in the home view tree, and the browser activity, with its web view, that another screen
 * starts.
 */
package com.bytedance.ug.sdk.luckycat.impl.browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager;
import com.bytedance.bytewebview.nativerender.core.view.TTRenderContainer;
import com.bytedance.pangrowth.reward.api.BrowserActivity;
import com.bytedance.ug.sdk.luckycat.impl.browser.jsbridge.BridgeMethodRegistry;
import com.bytedance.ug.sdk.luckycat.impl.browser.webview.LuckyCatWebView;
import com.calvetec.AppTestSupport;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/** Sends a page's bridge message the way the page does and reads what the page gets back. */
public final class PageBridge {

    private PageBridge() {
    }

    /** Calls {@code func} with {@code params} and answers the reply {code, msg, data}. */
    public static JSONObject call(WebView web, String func, JSONObject params) throws Exception {
        // Using func as __callback_id lets the reply be checked as the answer to this call and not
        // to an earlier message.
        send(web, new JSONObject().put("func", func).put("params", params).put("__callback_id", func).toString());
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // 17 is the length of luckycatCallback(, and the last character is the closing
        // parenthesis, so only the JSON argument remains. lastIndexOf takes the last callback if
        // the script holds several.
        String reply = js.substring(js.lastIndexOf("luckycatCallback(") + 17, js.length() - 1);
        JSONObject answer = new JSONObject(reply);
        // Fails with the whole script when the last callback carries another id.
        if (!func.equals(answer.getString("__callback_id"))) throw new AssertionError("no reply to " + func + ": " + js);
        return answer.getJSONObject("__params");
    }

    public static void send(WebView web, String message) {
        ((BridgeMethodRegistry.PageHandler) shadowOf(web).getJavascriptInterface(BridgeMethodRegistry.JS_OBJECT)).call(message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page {@code from} opened: its screen, set up as Android starts it. */
    public static Activity opened(Activity from) {
        // A one-element array lets the lambda keep the intent it found, because a lambda cannot
        // assign a local variable.
        Intent[] next = {null};
        AppTestSupport.idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Builds a BrowserActivity from that intent and runs it through setup; any started
        // activity is built as one.
        return Robolectric.buildActivity(BrowserActivity.class, next[0]).setup().get();
    }

    public static WebView pageOf(Activity opened) {
        // Expects the content view's first child to be the render container that wraps the web
        // view.
        return ((TTRenderContainer) ((ViewGroup) opened.findViewById(android.R.id.content)).getChildAt(0)).getWebView();
    }

    /** The 福利 tab's page on the home screen, once it is loaded. */
    public static LuckyCatWebView taskTab(Activity home) {
        String url = LuckyCatConfigManager.getInstance().getTaskTabUrlV2();
        LuckyCatWebView[] page = {null};
        // Repeats the tree search until some web view has loaded the configured task tab URL.
        AppTestSupport.idleUntil(() -> (page[0] = find(home.getWindow().getDecorView(), url)) != null);
        return page[0];
    }

    private static LuckyCatWebView find(View view, String url) {
        // Depth-first search. A match is a LuckyCatWebView whose last loaded URL equals url
        // exactly; the first match in child order wins, and null means none was found.
        if (view instanceof LuckyCatWebView && url.equals(shadowOf((LuckyCatWebView) view).getLastLoadedUrl())) {
            return (LuckyCatWebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            LuckyCatWebView found = find(((ViewGroup) view).getChildAt(i), url);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
