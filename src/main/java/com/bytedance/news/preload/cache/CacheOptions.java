package com.bytedance.news.preload.cache;

/**
 * Result callbacks of one preload, run on the main thread.
 */
public interface CacheOptions {
    void onSuccess(String url);

    void onFail(String url);
}
