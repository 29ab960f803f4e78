// Stand-in for the TTWebView kernel extension of a WebView (not the vendor's code).
package com.bytedance.lynx.webview.extension;

import android.webkit.WebView;

import com.bytedance.lynx.webview.glue.IWebViewExtension;

/**
 * No page is laid out here, so the kernel's platform-view reports come only when it is driven:
 * layoutPlatformView and scrollPlatformView report what the kernel would when the page lays out
 * or scrolls the element of that view id, on the calling (UI) thread.
 */
public class TTWebViewExtension {
    private IWebViewExtension.PlatformViewLayersScrollListener listener;

    public TTWebViewExtension(WebView webView) {
    }

    public void setPlatformViewLayersScrollListener(IWebViewExtension.PlatformViewLayersScrollListener listener) {
        this.listener = listener;
    }

    public void layoutPlatformView(int id, int left, int top, int width, int height) {
        if (listener != null) {
            listener.onBoundsChanged(id, left, top, width, height);
        }
    }

    public void scrollPlatformView(int id, int scrollX, int scrollY) {
        if (listener != null) {
            listener.onScrollChanged(id, scrollX, scrollY);
        }
    }
}
