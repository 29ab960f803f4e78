// Stand-in for the FalconX offline web-package interceptor (obfuscated name kept; not the vendor's code).
package com.bytedance.falconx;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import app.offline.OfflineConfig;

/** No offline packages are installed here, so no request is answered from one. */
public class a_2 {
    public a_2(OfflineConfig config) {
    }

    public WebResourceResponse e(WebView webView, String url) {
        return null;
    }
}
