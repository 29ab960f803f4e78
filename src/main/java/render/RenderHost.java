package render;

import android.content.Context;
import android.webkit.WebView;

import app.video.InnerVideoControllerFactory;
import app.video.VideoEventListener;
import provider.VideoControllerFactory;

/**
 * The page that native components render into: its WebView receives their events, and its
 * factory gives each video component a controller.
 */
public class RenderHost {
    private final WebView webView;
    private final VideoControllerFactory videoControllerFactory;

    public RenderHost(WebView webView, VideoEventListener listener) {
        this.webView = webView;
        this.videoControllerFactory = new InnerVideoControllerFactory(this, listener);
    }

    public WebView getWebView() {
        return webView;
    }

    public Context getContext() {
        return webView.getContext();
    }

    public VideoControllerFactory getVideoControllerFactory() {
        return videoControllerFactory;
    }
}
