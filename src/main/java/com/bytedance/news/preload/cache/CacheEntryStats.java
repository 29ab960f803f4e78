/*
 * Exposes one storage's size under a single key as a CacheStats view. Every size reading (total,
 * per-key, disk and memory) comes from the same writer.getSize() call.
 */
package com.bytedance.news.preload.cache;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

class CacheEntryStats implements CacheStats {

    private CacheStorage writer;
    private String key;

    public CacheEntryStats(CacheStorage writer, String key) {
        this.writer = writer;
        this.key = key;
    }

    @Override
    public long getSize() {
        return writer.getSize();
    }

    @Override
    public Map<String, Long> getSizes() {
        // An empty or null key yields null instead of a map. Otherwise the result is a one-entry
        // map of the key to the current size.
        if (TextUtils.isEmpty(key)) {
            return null;
        } else {
            Map<String, Long> sizes = new HashMap<>();
            sizes.put(key, writer.getSize());
            return sizes;
        }
    }

    @Override
    public Map<String, Long> getDiskSizes() {
        if (TextUtils.isEmpty(key)) {
            return null;
        } else {
            Map<String, Long> sizes = new HashMap<>();
            sizes.put(key, writer.getSize());
            return sizes;
        }
    }

    @Override
    public long getAndFlushSize() {
        // The size is read before clear(), so the returned value is what the storage held just
        // before the flush.
        long size = writer.getSize();
        writer.clear();
        return size;
    }

    @Override
    public String getName() {
        return "TTPreload";
    }

    @Override
    public long getMemorySize() {
        return writer.getSize();
    }
}
