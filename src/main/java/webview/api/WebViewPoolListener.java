package webview.api;

import webview.config.WebViewPoolConfig;

public interface WebViewPoolListener {
    /** One acquire: the process's first, whether the pool had a view, and how long it took. */
    void onAcquire(boolean first, boolean hit, long costMs, WebViewPoolConfig config);
}
