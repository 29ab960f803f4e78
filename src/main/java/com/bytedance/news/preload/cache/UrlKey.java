/*
 * Cache key for a URL that ignores the text from the last # on for equality, hashing and
 * digesting, while toString still returns the url as given.
 */
package com.bytedance.news.preload.cache;

import android.support.annotation.NonNull;

import java.security.MessageDigest;

class UrlKey implements CacheKey {

    private String normalizedUrl;
    private String url;
    private volatile byte[] bytes;
    private int hash;

    public UrlKey(String originalStringUrl) {
        url = originalStringUrl;
        // Strip everything from the last # on.
        int fragmentIndex = originalStringUrl.contains("#") ? originalStringUrl.lastIndexOf("#") : originalStringUrl.length();
        normalizedUrl = originalStringUrl.substring(0, fragmentIndex);
    }

    private byte[] getBytes() {
        if (bytes == null) {
            bytes = normalizedUrl.getBytes(CHARSET);
        }
        return bytes;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof UrlKey) {
            UrlKey other = (UrlKey) o;
            return normalizedUrl.equals(other.normalizedUrl);
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            hash = normalizedUrl.hashCode();
        }
        return hash;
    }

    @Override
    public String toString() {
        // Returns the original url with its fragment, so two equal keys can print differently.
        return url;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(getBytes());
    }
}
