package base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

/**
 * The page a WebX container serves: its context, its WebView, and whether the page renders in
 * the browser process.
 */
public class WebXContext {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private final Context context;
    private final WebView webView;
    private final boolean renderInBrowser;

    public WebXContext(Context context, WebView webView, boolean renderInBrowser) {
        this.context = context;
        this.webView = webView;
        this.renderInBrowser = renderInBrowser;
    }

    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }

    public Context getContext() {
        return context;
    }

    public WebView getWebView() {
        return webView;
    }

    public boolean isRenderInBrowser() {
        return renderInBrowser;
    }
}
