/*
 * Implements PreloadApi on top of a dispatcher and a CacheStorage. preload queues a PreloadRequest
 * keyed by the tag that carries the cache names, the url and the storage to write into; getCache
 * and getCacheInfo rebuild the tag$$$cacheName$$$url key, fetch only a fresh entry and read its
 * body as UTF-8. An expired entry is closed, reported as CACHE_EXPIRED and triggers a new preload
 * of the same tag, cache name and url.
 */
package com.bytedance.news.preload.cache;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okio.Okio;

class DefaultCacheHandler implements PreloadApi {
    private PreloadDispatcher editor;
    private CacheStorage storage;

    public DefaultCacheHandler(PreloadDispatcher editor, CacheStorage storage) {
        this.editor = editor;
        this.storage = storage;
    }


    @Override
    public void preload(@NonNull String tag
            , @Nullable List<String> cacheNames
            , @Nullable String url
            , @Nullable CacheOptions cacheMode) {
        // Without a dispatcher nothing is queued; otherwise the query uses mode 0, is named by the
        // tag and goes through enqueueNoCache.
        if (editor == null) {
            return;
        }
        editor.enqueueNoCache(PreloadRequest.newBuilder()
                .setPolicy(cacheMode)
                .setKey(new StringKey(tag))
                .setQuery(CacheQuery.builder().setMode(0).setName(tag)
                        .setKeys(cacheNames)
                        .setUrl(url).setWriter(storage)
                        .build()).build());
    }

    @Override
    public CacheInfo getCacheInfo(@NonNull String tag
            , @Nullable String cacheName
            , @NonNull String url) {
        CacheInfo cacheInfo = new CacheInfo();
        String key = CacheUtils.buildCacheKey(tag, cacheName, url);
        HttpResponse response = getCachedResponse(storage, new StringKey(key),cacheInfo);

        if (response == null) {
            return cacheInfo;
        }


        // CACHE_GET is set only after a successful read, so on a read failure the info keeps any
        // earlier type; the response is closed either way.
        try {
            String cache = Okio.buffer(response.getBody()).readUtf8();
            cacheInfo.setType(CacheType.CACHE_GET);
            cacheInfo.setSource(cache);
        }catch(NullPointerException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            response.close();
        }
        return cacheInfo;
    }

    @Override
    public String getCache(@NonNull String tag, @Nullable String cacheName, @NonNull String url) {
        String key = CacheUtils.buildCacheKey(tag, cacheName, url);
        HttpResponse response = getCachedResponse(storage, new StringKey(key),null);
        return CacheResponseUtils.readBody(response);
    }

    /**
     * Fresh when fetch_cache_time is -1 or age does not exceed it, e.g. stored at 1000 with 500 it
     * is still returned at 1500; a missing entry marks CACHE_NONE, and non-numeric headers close
     * the response and return null without touching info.
     */
    private HttpResponse getCachedResponse(CacheStorage Storage,StringKey key, @Nullable CacheInfo info) {
        if (Storage ==null || key == null) return null;
        HttpResponse cached = Storage.get(key);

        if(cached==null) {
            if ( info != null) {
                info.setType(CacheType.CACHE_NONE);
                info.setSource(null);
                return cached;
            }
            return cached;
        }
        Map<String, String> headers = cached.getHeaders();
        try {
            long responseTime = Long.valueOf(headers.get("fetch_time"));
            long ttl = Long.valueOf(headers.get("fetch_cache_time"));
            if ( ttl == -1 || System.currentTimeMillis() - responseTime <= ttl ){
                return cached;
            }

            cached.close();
            removeExpired(key);
            if ( info != null) {
                info.setType(CacheType.CACHE_EXPIRED);
                info.setSource(null);
            }

            return null;
        } catch (Exception e) {
            cached.close();
            return null;
        }//不是long
    }

    /**
     * Splits the key back into tag, cache name and url and queues a preload for them with no cache
     * mode; keys that don't split into exactly three parts, such as those whose url is empty or
     * contains $$$, are ignored.
     */
    private void removeExpired(StringKey key) {
        String[] keys = CacheUtils.splitKey(key.getKey());
        if (keys !=null && keys.length == 3) {
            String tag = keys[0];
            String cacheName = keys[1];
            String url = keys[2] ;
            List<String> cacheNames = new ArrayList<>();
            if (cacheName!=null) {
                cacheNames.add(cacheName);
            }
            preload(tag, cacheNames,url,null);
        } else {
            return;
        }
    }
}
