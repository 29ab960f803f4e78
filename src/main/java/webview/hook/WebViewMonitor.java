/*
 * Watches a WebViewContainer's URL loading and hands URLs to a reporter object that is created on
 * the first top-level loadUrl call. The monitor hooks loadUrl directly and registers WebClientHook
 * and ChromeClientHook on the container's extendable web-view and chrome clients; these hook
 * shouldOverrideUrlLoading, doUpdateVisitedHistory and onProgressChanged. Four boolean flags mark
 * hooked calls in progress, so only the outermost of nested calls reports. URLs from navigation
 * and history events are passed on only once a loadUrl has created the reporter, and finishLoad,
 * called after each reported step, has an empty body.
 */
package webview.hook;

import a4.d_2;

import android.support.annotation.RequiresApi;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.bytedance.webx.core.webview.WebViewContainer;

import java.util.Map;

public class WebViewMonitor extends a4.a_2<WebViewContainer> implements d_2.a_2 {

    /**
     * Set while loadUrl(url) runs; together with urlLoading it tells a nested load apart from a
     * top-level one.
     */
    private boolean loading = false;
    /**
     * Stays null until sendUrl first runs, so forwardUrl drops any URL seen before the first
     * top-level loadUrl.
     */
    private b4.b_2 urlReporter;
    private boolean urlLoading = false;
    /**
     * Set during either shouldOverrideUrlLoading variant; either flag keeps a nested call of
     * either variant from forwarding.
     */
    private boolean redirecting = false;
    private boolean redirectingRequest = false;

    private WebViewContainer.a_2 urlHook = new WebViewContainer.a_2() {
        @Override
        public a4.a_2 h() {
            return WebViewMonitor.this;
        }

        @Override
        public void loadUrl(String url) {
            // A load counts as top-level only when neither loadUrl variant is already running;
            // e.g. if the work under super.loadUrl re-enters loadUrl(url, map), that inner call
            // sees loading true and reports nothing, so the URL is sent once.
            boolean start = !loading && !urlLoading;
            loading = true;
            try {
                if (start) {
                    sendUrl(url);
                }
                super.loadUrl(url);
                if (start) {
                    finishLoad();
                }
            } finally {
                // Reset in finally so that an exception from the load does not leave later loads
                // looking nested.
                loading = false;
            }
        }

        @Override
        public void loadUrl(String url, Map<String, String> map) {
            boolean start = !loading && !urlLoading;
            urlLoading = true;
            try {
                if (start) {
                    sendUrl(url);
                }
                super.loadUrl(url, map);
                if (start) {
                    finishLoad();
                }
            } finally {
                urlLoading = false;
            }
        }
    };

    @Override
    public void l(a4.a_2.a_3 registry) {
        // Both hook objects are inner classes, so their callbacks reach this monitor's flags and
        // reporter.
        registry.a(e().getExtendableWebViewClient(), new WebClientHook());
        registry.a(e().getExtendableWebChromeClient(), new ChromeClientHook());
        o("loadUrl", urlHook, 500);
    }

    /**
     * The first URL is passed to f on the newly built reporter; every later URL, whether from here
     * or from forwardUrl, goes to c.
     */
    private void sendUrl(String url) {
        if (urlReporter == null) {
            urlReporter = new b4.b_2(getContext());
            urlReporter.f(url);
        } else {
            urlReporter.c(url);
        }
    }

    private void forwardUrl(String url) {
        if (urlReporter != null) {
            urlReporter.c(url);
        }
    }

    // 加载步骤结束时调用，目前为空实现
    private void finishLoad() {

    }

    public class WebClientHook extends a4.a_2 {

        private m4.d_2.a_2 navigationHook = new m4.d_2.a_2() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                boolean ret;
                boolean start = !redirecting && !redirectingRequest;
                redirecting = true;
                try {
                    ret = super.shouldOverrideUrlLoading(webView, url);
                    if (start) {
                        // False from super means the WebView loads the URL itself, so only those
                        // URLs are forwarded; overridden ones are not.
                        if (!ret) {
                            forwardUrl(url);
                        }
                        finishLoad();
                    }
                } finally {
                    redirecting = false;
                }
                return ret;
            }

            @RequiresApi(21)
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                boolean ret;
                boolean start = !redirecting && !redirectingRequest;
                redirectingRequest = true;
                try {
                    ret = super.shouldOverrideUrlLoading(webView, webResourceRequest);
                    if (start) {
                        if (!ret) {
                            // The request's Uri is turned into a string so that both variants
                            // forward the same form.
                            forwardUrl(webResourceRequest.getUrl().toString());
                        }
                        finishLoad();
                    }
                } finally {
                    redirectingRequest = false;
                }
                return ret;
            }

            @Override
            public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
                // Forwarded without any flag check, so each history update is passed on even
                // during a nested navigation call.
                forwardUrl(url);
                finishLoad();
                super.doUpdateVisitedHistory(webView, url, isReload);
            }

            @Override
            public a4.a_2 h() {
                return WebClientHook.this;
            }
        };

        @Override
        public void l(a4.a_2.a_3 registry) {
            o("shouldOverrideUrlLoading", navigationHook, 500);
            o("doUpdateVisitedHistory", navigationHook, 500);
        }
    }

    public class ChromeClientHook extends a4.a_2 {

        private m4.c_2.a_2 progressHook = new m4.c_2.a_2() {
            @Override
            public a4.a_2 h() {
                return ChromeClientHook.this;
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // finishLoad runs before the progress reaches super; with its empty body, this
                // hook adds nothing beyond deferring to super.
                finishLoad();
                super.onProgressChanged(webView, newProgress);
            }
        };

        @Override
        public void l(a4.a_2.a_3 registry) {
            o("onProgressChanged", progressHook, 500);
        }
    }
}
