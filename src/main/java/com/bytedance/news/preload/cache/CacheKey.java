package com.bytedance.news.preload.cache;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * A storage key. Implementations need equals and hashCode, and feed their bytes to the digest that
 * names the entry on disk.
 */
public interface CacheKey {
    Charset CHARSET = Charset.forName("UTF-8");

    void updateDiskCacheKey(MessageDigest messageDigest);
}
