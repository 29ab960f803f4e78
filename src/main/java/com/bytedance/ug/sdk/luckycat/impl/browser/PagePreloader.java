package com.bytedance.ug.sdk.luckycat.impl.browser;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.alralin.nounsdk.proguard.kt.NounAppContextHolder;

import java.util.LinkedHashMap;
import java.util.Map;

/** Browser page preloading: instance.preload(url) starts loading a page in a spare WebView before it is opened. */
public class PagePreloader {
    public static final PagePreloader instance = new PagePreloader();
    private static final int MAX = 2;

    private final Map<String, WebView> pages = new LinkedHashMap<>();

    /** Keeps the newest MAX pages; a url already loading is left alone. */
    public void preload(String url) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (url == null || url.isEmpty() || pages.containsKey(url) || NounAppContextHolder.INSTANCE.getContext() == null) return;
            if (pages.size() >= MAX) {
                String oldest = pages.keySet().iterator().next();
                pages.remove(oldest).destroy();
            }
            WebView view = new WebView(NounAppContextHolder.INSTANCE.getContext());
            view.loadUrl(url);
            pages.put(url, view);
        });
    }
}
