/*
 * Mutable holder for a source string and a cache type; a new instance has a null source and
 * CacheType.CACHE_NONE.
 */
package com.bytedance.news.preload.cache;

public final class CacheInfo {
    private String source = null;
    private CacheType type = CacheType.CACHE_NONE;

    public CacheType getType() {
        return type;
    }

    public String getSource() {
        return source;
    }

    public void setType(CacheType type) {
        this.type = type;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
