/*
 * The three outcomes a cache lookup reports, as the constants name them.
 */
package com.bytedance.news.preload.cache;

public enum CacheType {
    CACHE_NONE, CACHE_EXPIRED, CACHE_GET
}
