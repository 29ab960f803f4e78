package com.bytedance.news.preload.cache;

import java.util.List;

/**
 * Entries keyed by tag, cache name and URL.
 */
public interface PreloadApi {
    void preload(String tag, List<String> cacheNames, String url, CacheOptions cacheMode);

    CacheInfo getCacheInfo(String tag, String cacheName, String url);

    String getCache(String tag, String cacheName, String url);
}
