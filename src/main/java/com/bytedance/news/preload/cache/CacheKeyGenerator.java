/*
 * Turns a CacheKey into a hex-encoded SHA-256 string of the bytes the key feeds to a digest. Up to
 * 1000 results are cached in an LRU keyed by the CacheKey. Digest objects come from a small pool
 * and go back to it after each use, so repeated keys skip hashing and new keys reuse digest
 * instances.
 */
package com.bytedance.news.preload.cache;

import android.support.annotation.NonNull;
import android.support.v4.util.LruCache;
import android.support.v4.util.Pools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class CacheKeyGenerator {

    /**
     * SimplePool is not synchronized, so acquire and release both take the same lock. The pool
     * keeps at most 8 idle digests.
     */
    private Pools.Pool<MessageDigest> digestPool = new Pools.SimplePool<MessageDigest>(8) {

        private final Object lock = new Object();

        @Override
        public MessageDigest acquire() {
            return acquireDigest();
        }

        public MessageDigest acquireDigest() {
            synchronized (lock) {
                MessageDigest digest = super.acquire();
                // An empty pool creates a new digest. If SHA-256 is unavailable, null is returned
                // and checkNotNull in computeKey throws.
                if (digest == null) {
                    try {
                        digest = MessageDigest.getInstance("SHA-256");
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                }
                return digest;
            }
        }

        @Override
        public boolean release(@NonNull MessageDigest instance) {
            return releaseDigest(instance);
        }

        public boolean releaseDigest(@NonNull MessageDigest instance) {
            synchronized (lock) {
                return super.release(instance);
            }
        }
    };

    private final LruCache<CacheKey, String> keyCache = new LruCache<>(1000);

    public CacheKeyGenerator() {
    }

    private String computeKey(CacheKey key) {
        MessageDigest messageDigest = Preconditions.checkNotNull(digestPool.acquire());
        try {
            key.updateDiskCacheKey(messageDigest);
            // digest() also resets the digest, so the instance goes back to the pool ready for the
            // next key.
            return CacheUtils.bytesToHex(messageDigest.digest());
        } finally {
            digestPool.release(messageDigest);
        }
    }

    public String getKey(CacheKey key) {
        String safeKey;
        synchronized (keyCache) {
            safeKey = keyCache.get(key);
        }
        // The lock is not held while hashing, so two threads may compute the same key at once and
        // both get the same string.
        if (safeKey == null) {
            safeKey = computeKey(key);
        }
        //重新将该复制，更新缓存对象至LRU中
        synchronized (keyCache) {
            keyCache.put(key, safeKey);
        }
        return safeKey;
    }
}
