/*
 * Holds one pool's settings, filled in through the Builder's chained setters. build returns the
 * same mutable instance rather than a copy, so later builder calls still change it. The webViews
 * list holds soft references, so the garbage collector may reclaim the views in it under memory
 * pressure.
 */
package webview.config;

import android.content.Context;
import android.webkit.WebView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/** One pool: its id, how many views it keeps, whether it fills at once, and how a view is built. */
public class WebViewPoolConfig {
    public String id;
    public boolean preload;
    public int poolSize;
    public final List<SoftReference<WebView>> webViews = new ArrayList<>();
    public Factory factory;

    public interface Factory {
        WebView create(Context context, boolean preload);
    }

    public static class Builder {
        private final WebViewPoolConfig config = new WebViewPoolConfig();

        public Builder factory(Factory factory) {
            config.factory = factory;
            return this;
        }

        /**
         * maxSize sets poolSize. The Builder never sets id.
         */
        public Builder maxSize(int size) {
            config.poolSize = size;
            return this;
        }

        public Builder preload(boolean preload) {
            config.preload = preload;
            return this;
        }

        public WebViewPoolConfig build() {
            return config;
        }
    }
}
