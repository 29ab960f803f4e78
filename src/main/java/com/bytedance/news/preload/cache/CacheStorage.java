package com.bytedance.news.preload.cache;

import android.support.annotation.Nullable;

/**
 * get returns null when no entry exists for the key.
 */
public interface CacheStorage {
    @Nullable HttpResponse get(PreloadContract.CacheKey request);

    void put(PreloadContract.CacheKey reqeuest, HttpResponse response);

    void remove(PreloadContract.CacheKey reqeuest);

    void clear();

    // 缓存大小
    long getSize();
}
