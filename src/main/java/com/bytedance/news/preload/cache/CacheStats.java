/*
 * Size figures of one named cache: totals, per-name and on-disk maps, and memory use.
 */
package com.bytedance.news.preload.cache;

import java.util.Map;

public interface CacheStats {
    long getSize();

    Map<String, Long> getSizes();

    Map<String, Long> getDiskSizes();

    long getAndFlushSize();

    String getName();

    long getMemorySize();
}
