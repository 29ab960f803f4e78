/*
 * Pools of prepared WebViews keyed by id. An id is registered with a config, views are taken with
 * acquire or obtain and handed back with release, and the size can be changed later.
 */
package webview.api;

import android.content.Context;
import android.webkit.WebView;

import webview.config.WebViewPoolConfig;

/** Pools of ready WebViews by id. */
public interface WebViewPool {
    WebViewPool register(String id, WebViewPoolConfig config);

    WebView obtain(String id, int n);

    WebView acquire(Context context, String id);

    void setPoolSize(String id, int size);

    WebViewPool setListener(WebViewPoolListener listener);

    boolean release(String id, WebView webView, boolean removeWebView);
}
