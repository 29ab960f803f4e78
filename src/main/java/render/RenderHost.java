package render;

import android.content.Context;
import android.webkit.WebView;

import org.json.JSONObject;

import app.video.InnerVideoControllerFactory;
import app.video.VideoComponent;
import app.video.VideoEventListener;
import component.AdapterDelegate;
import component.NativeComponent;
import component.RenderComponent;
import provider.VideoControllerFactory;

/**
 * The page that native components render into: its WebView receives their events, and its
 * factory gives each video component a controller. As a render container's delegate it makes the
 * page's "video" elements, keyed to the page's URL.
 */
public class RenderHost implements AdapterDelegate {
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

    @Override
    public NativeComponent createComponent(String type, int id, JSONObject data) {
        if ("video".equals(type)) {
            return new RenderComponent<>(new VideoComponent(this, id, webView.getUrl()), type, data);
        }
        return null;
    }
}
