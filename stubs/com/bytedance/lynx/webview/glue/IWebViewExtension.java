// Stand-in for the TTWebView kernel's extension callbacks (not the vendor's code).
package com.bytedance.lynx.webview.glue;

public interface IWebViewExtension {
    /** The kernel reports each platform-view layer's page bounds and its scroll offset by view id. */
    interface PlatformViewLayersScrollListener {
        void onBoundsChanged(int id, int left, int top, int width, int height);

        void onScrollChanged(int id, int scrollX, int scrollY);
    }
}
