/*
 * Wraps a string as a cache key compared by value. The bytes fed to a digest and the hash are
 * computed once, then reused.
 */
package com.bytedance.news.preload.cache;

import android.support.annotation.NonNull;

import java.security.MessageDigest;

/**
 * A string based {@link CacheKey} implementation that delegates
 * {@link #updateDiskCacheKey(java.security.MessageDigest)} to {@link java.security.MessageDigest#update(byte[])}.
 */
class StringKey implements CacheKey {
    private final String key;
    private volatile byte[] bytes;
    private int hash;

    public StringKey(String signature) {
        this.key = signature;
    }

    /**
     * Encoded with the CHARSET constant on first use. The field is volatile so other threads see
     * the array once written; a race at worst encodes twice.
     */
    private byte[] getBytes() {
        if (bytes == null) {
            bytes = key.getBytes(CHARSET);
        }
        return bytes;
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof StringKey) {
            StringKey other = (StringKey) o;
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A string whose hash is 0 is rehashed on every call, which returns the same value each
        // time.
        if (hash == 0) {
            hash = key.hashCode();
        }
        return hash;
    }

    @Override
    public String toString() {
        return key;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(getBytes());
    }
}
