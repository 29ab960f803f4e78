/*
 * Background job that writes a finished download into CacheStorage, then returns the task to the
 * dispatcher with state 2. A PreloadRequest with a ResponseParser is split into many entries, each
 * stored under a tag$$$cacheName$$$key key and recorded in the database with its expiry, plus an
 * entry under the request's own key whose body is the request url; a PreloadRequest without a
 * parser stores nothing, and any other task stores its single response. Each stored response gets
 * fetch_time, fetch_cache_time, fetch_tag and fetch_url headers, which later freshness checks
 * read.
 */
package com.bytedance.news.preload.cache;

import android.support.annotation.NonNull;

import com.google.gson.Gson;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okio.Okio;

class CacheWriteTask extends PreloadTask {
    private CacheStorage storage;

    public CacheWriteTask(CacheTask request
            , PreloadDispatcher dispatcher
            , CacheStorage storage) {
        super(request, dispatcher);
        this.storage = storage;
    }

    /**
     * Changes the response's header map in place and keeps a JSON copy for storage.
     */
    private void applyHeaders(@NonNull HttpResponse response, CacheTask task, long time) {
        Map<String, String> headers = response.getHeaders();
        headers.put("fetch_time", String.valueOf(time));
        headers.put("fetch_cache_time", String.valueOf(task.getCacheTime()));
        headers.put("fetch_tag", task.getTag());
        headers.put("fetch_url", task.getUrl());
        response.setHeadersJson(new Gson().toJson(headers));
    }

    private void writeMultiResponse(PreloadRequest request
            , ResponseParser sourceType){

        HttpResponse response = request.getResponse();

        ParsedResponse daResponse = sourceType.parse(CacheUtils.toWebResponse(response));
        String tag = request.getTag2();
        String cacheName = daResponse.getCacheName();
        Map<String, String> dataMap = daResponse.getData();

        // One timestamp for every entry of this write, so they all expire together.
        long time = System.currentTimeMillis();
        List<CacheEntryRecord> records = new ArrayList<>();
        StringKey boxKey = (StringKey) request.getRequest();

        // Each sub-entry is built from the JSON of the headers of the response made just before it
        // (the downloaded one for the first), and applyHeaders then stamps fresh fetch_* values;
        // null or empty values are skipped.
        for (String key : dataMap.keySet()) {
            StringKey subKey = new StringKey(CacheUtils.buildCacheKey(tag
                    , cacheName, key));
            InputStream stream = CacheUtils.stringToStream(dataMap.get(key));
            if (stream!=null) {
                response = new HttpResponse(new Gson().toJson(response.getHeaders())
                        , Okio.source(stream)
                        , subKey
                        , response.getMetadata());
                saveToCache(storage , response, subKey, request, time);
                // Expiry recorded as write time plus lifetime, e.g. 1000 + 500 = 1500.
                records.add(new CacheEntryRecord(boxKey.getKey(),tag,cacheName,key,time + request.getCacheTime()));
            }
        }

        CacheDatabase db = CacheDatabase.getInstance(PreloadManager.getInstance().getContext2());
        // All records reach the database in one batch, after every entry is stored.
        db.cacheDao().insertAll(records);

        String oldUrl = request.getUrl();
        response = new HttpResponse(new Gson().toJson(response.getHeaders())
                , Okio.source(CacheUtils.stringToStream(oldUrl))
                , request.getRequest()
                , response.getMetadata());

        saveToCache(storage , response, request.getRequest(), request, time);
    }

    /**
     * Replaces any existing entry, then closes the response; in debug mode the stored body is read
     * back once and drained.
     */
    private void saveToCache(CacheStorage storage, HttpResponse response
            , CacheKey key, CacheTask task, long time) {

        applyHeaders(response, task, time);
        storage.remove(key);
        storage.put(key, response);
        if (PreloadManager.debugEnabled) {
            new StringBuilder().append("读取cache数据 = ").append(task.getUrl());
            CacheUtils.consumeSource("CacheJob",this.storage.get(key).getBody());
            new StringBuilder().append("下载成功=").append(task.getUrl());
        }
        CacheUtils.closeQuietly(response);

    }

    @Override
    public void run() {

        if (this.request instanceof PreloadRequest) {
            ResponseParser type = ((PreloadRequest) this.request).getSourceType();
            if (type != null) {
                writeMultiResponse((PreloadRequest) this.request, type);
            }
        } else {
            saveToCache(storage , this.request.getResponse()
                    , this.request.getRequest(), this.request, System.currentTimeMillis());
        }

        this.request.setState(2);
        dispatcher.enqueueResult(this.request);
    }
}
