package com.bytedance.news.preload.cache;

/**
 * One value split out of a response: stored under tag$$$name$$$url, with key the entry of the
 * whole response it came from.
 */
class CacheEntryRecord {
    private final String key;
    private final String tag;
    private final String name;
    private final String url;
    private final long expireAt;

    public CacheEntryRecord(String key, String tag, String name, String url, long expireAt) {
        this.key = key;
        this.tag = tag;
        this.name = name;
        this.url = url;
        this.expireAt = expireAt;
    }

    public String getKey() {
        return key;
    }

    public String getTag() {
        return tag;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public long getExpireAt() {
        return expireAt;
    }
}
