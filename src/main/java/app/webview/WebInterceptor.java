/*
 * Intercepts WebView resource requests through a process-wide singleton. Each request is first
 * looked up in ResourceCache; on a miss it goes to a falconx object that is built lazily from the
 * offline config. Logging happens only on the miss path, when debugMode is on and a logger is set.
 * Calling setEnabled(false) makes every call return null.
 */
package app.webview;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import app.cache.ResourceCache;
import app.log.WebLogger;
import app.offline.OfflineConfig;

/**
 * WebView 资源拦截。
 */
public class WebInterceptor {

    @Nullable
    public OfflineConfig config;
    public boolean enabled = true;
    public WebLogger logger;
    public boolean debugMode = false;

    private WebInterceptor() {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public WebLogger getLogger() {
        return logger;
    }

    public void setConfig(@Nullable OfflineConfig config) {
        this.config = config;
    }

    public void setLogger(WebLogger logger) {
        this.logger = logger;
    }

    public WebResourceResponse shouldInterceptRequest(@Nullable WebView webView, @Nullable String url) {
        if (!enabled) return null;
        com.bytedance.falconx.a_2 falconX = getFalconX();
        WebResourceResponse webResourceResponse = ResourceCache.getInstance().getResponse(url);
        // 本地缓存命中时直接返回，不记录日志
        if (webResourceResponse != null) return webResourceResponse;
        // Skipped for an empty URL or when no config has been set, so the result stays null.
        if (null != falconX && !TextUtils.isEmpty(url)) {
            webResourceResponse = falconX.e(webView, url);
        }
        String mimeType = webResourceResponse != null ? webResourceResponse.getMimeType() : null;
        if (debugMode && logger != null) {
            logger.log("shouldInterceptRequest", "[mimeType: " + mimeType + "] [url: " + url + "]");
        }
        return webResourceResponse;
    }

    /**
     * INSTANCE is built when this holder class is first initialized, through either getInstance.
     */
    public static class SingletonHolder {
        public static final WebInterceptor INSTANCE = new WebInterceptor();

        public static WebInterceptor getInstance() {
            return INSTANCE;
        }
    }

    public static WebInterceptor getInstance() {
        return SingletonHolder.getInstance();
    }

    public com.bytedance.falconx.a_2 falconX;

    @Nullable
    public synchronized com.bytedance.falconx.a_2 getFalconX() {
        // Built only once config is set; a later setConfig call does not rebuild an existing
        // instance.
        if (null == falconX && null != config) {
            falconX = new com.bytedance.falconx.a_2(config);
        }
        return falconX;
    }

}
