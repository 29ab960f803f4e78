package app.cache;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.alralin.nounsdk.proguard.kt.NounAppContextHolder;
import com.bytedance.news.preload.cache.HttpResponse;
import com.bytedance.news.preload.cache.PreloadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Web resources preloaded into the preload cache (TTPreload), answered to the WebView while fresh.
 * The cache starts on first use with the application context.
 */
public class ResourceCache {
    private static final ResourceCache INSTANCE = new ResourceCache();

    public static ResourceCache getInstance() {
        return INSTANCE;
    }

    @Nullable
    private PreloadManager manager() {
        if (PreloadManager.getConfig() == null) {
            Context context = NounAppContextHolder.INSTANCE.getContext();
            if (context == null) {
                return null;
            }
            PreloadManager.init(new PreloadManager.PreloadConfig(context.getApplicationContext()));
            PreloadManager manager = PreloadManager.getInstance();
            if (manager != null) {
                manager.setEnabled(true);
            }
        }
        return PreloadManager.getInstance();
    }

    /**
     * Downloads the page's resources into the cache, each once while it is fresh.
     */
    public void preload(final List<String> urls) {
        if (manager() == null || urls == null || urls.isEmpty()) {
            return;
        }
        final List<String> copy = new ArrayList<>(urls);
        new PreloadManager.RequestBuilder(() -> copy).setTag("web").build();
    }

    /**
     * The cached response for url, or null when it is not cached or no longer fresh.
     */
    @Nullable
    public WebResourceResponse getResponse(@Nullable String url) {
        PreloadManager manager = TextUtils.isEmpty(url) ? null : manager();
        HttpResponse cached = manager == null ? null : manager.fetchCached(url);
        return cached == null ? null : manager.getWebResponse(cached);
    }
}
