package com.ss.union.game.sdk.common.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Applies the SDK's WebView settings. The default config turns on JavaScript, DOM storage and
 * wide-viewport layout; without it the WebView keeps its own defaults.
 */
public class WebViewBuilder {
    private boolean defaultConfig;

    /** The activity only scopes the builder; settings go on the WebView itself. */
    public static WebViewBuilder with(Activity activity) {
        return new WebViewBuilder();
    }

    public WebViewBuilder setDefaultConfig(boolean defaultConfig) {
        this.defaultConfig = defaultConfig;
        return this;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void applyTo(WebView webView) {
        if (webView == null || !defaultConfig) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }
}
