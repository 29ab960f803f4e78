/*
 * Treats a WebView whose context is a MutableContextWrapper as pooled, so its base context can be
 * swapped to whichever context now uses it. Views built on any other context keep that context.
 */
package webview.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.webkit.WebView;

/** Pooled WebViews are built on a MutableContextWrapper, which is moved to the page that takes them. */
public final class WebViewHelper {

    private WebViewHelper() {
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void prepare(WebView webView, boolean preload) {
        // The preload flag does not change which settings are applied.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
    }

    public static void attachContext(WebView webView, Context context) {
        if (webView.getContext() instanceof MutableContextWrapper) {
            ((MutableContextWrapper) webView.getContext()).setBaseContext(context);
        }
    }

    public static void destroy(WebView webView, Context context) {
        if (webView == null) {
            return;
        }
        // The view is pointed at the given context before destroy, so the wrapper no longer refers
        // to its previous base context.
        attachContext(webView, context);
        webView.destroy();
    }

    public static boolean isPooled(WebView webView) {
        return webView.getContext() instanceof MutableContextWrapper;
    }
}
