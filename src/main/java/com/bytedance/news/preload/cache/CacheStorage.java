/*
 * Key-value store of HttpResponse entries by CacheKey, with removal, clearing and size reporting.
 */
package com.bytedance.news.preload.cache;

import android.support.annotation.Nullable;

public interface CacheStorage {
    @Nullable HttpResponse get(CacheKey request);

    void put(CacheKey reqeuest, HttpResponse response);

    void remove(CacheKey reqeuest);

    void clear();

    // 缓存大小
    long getSize();
}
