/*
 * Answers cache questions for a CacheTask against a CacheStorage: whether a live entry exists,
 * whether the stored body passes the task's listener check, and what the stored body says as UTF-8
 * text. Freshness comes from the fetch_time and fetch_cache_time headers that CacheWriteTask
 * stamps on each stored response.
 */
package com.bytedance.news.preload.cache;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.util.Map;

import okio.BufferedSource;
import okio.Okio;

class CacheResponseUtils {

    /**
     * Reads the full body as UTF-8 and always closes both the buffer and the response, so the
     * response can't be read again; a read failure yields null.
     */
    public static String readBody(HttpResponse response) {
        if (response == null) {
            return null;
        }
        String result = null;
        BufferedSource cache = Okio.buffer(response.getBody());
        try {

            result = cache.readUtf8();

        }catch(NullPointerException e) {

            e.printStackTrace();

        } catch (IOException e) {

            e.printStackTrace();

        }finally {

            CacheUtils.closeQuietly(cache);
            response.close();

        }
        return result;
    }

    /**
     * Expired when fetch_time + fetch_cache_time is before now, e.g. 1000 + 500 < 1600; a lifetime
     * of -1 never expires, and missing or non-numeric headers count as not expired.
     */
    private static boolean isExpired(@NonNull HttpResponse cached, CacheTask request) {
        try {
            Map<String, String> headers = cached.getHeaders();
            long responseTime = Long.parseLong(headers.get("fetch_time"));
            long ttl = Long.valueOf(headers.get("fetch_cache_time"));
            if (ttl == -1) return false;
            if (responseTime + ttl < System.currentTimeMillis() ) {
                // Only PreloadRequest tasks keyed by a StringKey get their database rows deleted
                // on expiry; others just report it.
                if (!(request instanceof  PreloadRequest) || !(request.getRequest() instanceof  StringKey))return true;
                String key =((StringKey) request.getRequest()).getKey();
                CacheDatabase db = CacheDatabase.getInstance(PreloadManager.getInstance().getContext2());
                db.cacheDao().deleteByKey(key);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public static boolean passesValidator(@NonNull CacheTask request
            , @NonNull CacheStorage storage) {
        // Tasks that aren't PreloadRequest, or that have no listener, pass; otherwise the listener
        // sees the stored body, or null when nothing is stored.
        if (! (request instanceof PreloadRequest)) {return true;}
        PreloadRequest r = (PreloadRequest) request;
        if (r.getListener()==null) {
            return true;
        }
        String body = CacheResponseUtils.readBody(storage.get(request.getRequest()));
        return r.getListener().validate(body);
    }

    public static boolean isCached(CacheStorage storage
            , CacheTask request) {
        HttpResponse cached = null;
        if (storage!=null) {
            cached = storage.get(request.getRequest());
        }

        // closeIfPresent releases the looked-up response and reports whether one existed; only its
        // header map is read afterwards.
        if(CacheUtils.closeIfPresent(cached) && !CacheResponseUtils.isExpired(cached,request)) {
            if (PreloadManager.debugEnabled) {
                new StringBuilder().append("已经缓存=").append(request.getUrl());
                CacheUtils.logDebug("CacheUtil","已经缓存="+request.getUrl());
            }
            return true;
        }

        return false;
    }
}
