package app.cache;

import android.webkit.WebResourceResponse;

/**
 * Preloaded page resources by URL. The preload cache that fills it is not in the build yet,
 * so nothing is cached and every lookup answers null.
 */
public final class ResourceCache {

    private static final ResourceCache INSTANCE = new ResourceCache();

    public static ResourceCache getInstance() {
        return INSTANCE;
    }

    public WebResourceResponse getResponse(String url) {
        return null;
    }
}
