/*
 * Holds the parameters and progress of one cache job: the key to store under, source url, cache
 * name, lifetime, tag, headers and collaborators, plus the mutable state, callback and response.
 * Instances come from Builder, which sets everything except state and response; those start as 0
 * and null and change through setState and setResponse. CacheWriteTask sets state 2 before handing
 * the task back to the dispatcher, and readers use getRequest as the storage key and getCacheTime
 * as the lifetime stamped into stored headers.
 */
package com.bytedance.news.preload.cache;

import java.util.Map;

class CacheTask {
    /**
     * Storage key; when a PreloadRequest entry expires, CacheResponseUtils casts it to StringKey
     * to delete the matching database rows.
     */
    private CacheKey request;
    private String url;
    private String cacheName;
    private Priority callback;
    private Map<String, String> headers;
    private CacheOptions cacheMode;
    private StringListProvider result;
    /**
     * Lifetime in milliseconds, written as the fetch_cache_time header; -1 means never expire,
     * e.g. stored at 1000 with 500 the entry is stale after 1500.
     */
    private long cacheTime;
    private String tag;
    /**
     * Starts at 0 since Builder has no setter for it; CacheWriteTask sets 2 once writing ends.
     */
    private int state;
    /**
     * For tasks that aren't PreloadRequest, CacheWriteTask stores this response as is and then
     * closes it.
     */
    private HttpResponse response;
    private String extra;
    private RequestFetcher writer;

    public CacheTask(CacheKey request, String url, String cacheName, Priority callback, Map<String, String> headers, CacheOptions cacheMode, StringListProvider result, long cacheTime, String tag, int state, HttpResponse response, String extra, RequestFetcher writer) {
        this.request = request;
        this.url = url;
        this.cacheName = cacheName;
        this.callback = callback;
        this.headers = headers;
        this.cacheMode = cacheMode;
        this.result = result;
        this.cacheTime = cacheTime;
        this.tag = tag;
        this.state = state;
        this.response = response;
        this.extra = extra;
        this.writer = writer;
    }

    public static Builder builder() {
        return new Builder();
    }

    public RequestFetcher getWriter() {
        return writer;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setCallback(Priority callback) {
        this.callback = callback;
    }

    public void setResponse(HttpResponse response) {
        this.response = response;
    }

    public CacheKey getRequest() {
        return request;
    }

    public Priority getCallback() {
        return callback;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public CacheOptions getCacheMode() {
        return cacheMode;
    }

    public StringListProvider getResult() {
        return result;
    }

    public String getCacheName() {
        return cacheName;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public String getTag() {
        return tag;
    }

    public int getState() {
        return state;
    }

    public HttpResponse getResponse() {
        return response;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Fluent builder: each setter returns this same builder, so calls can be chained before build.
     */
    public static final class Builder {
        private CacheKey request;
        private String url;
        private String cacheName;
        private Priority callback;
        private Map<String, String> headers;
        private CacheOptions cacheMode;
        private StringListProvider result;
        private long cacheTime;
        private String tag;
        private int state;
        private HttpResponse response;
        private String extra;
        private RequestFetcher writer;

        private Builder() {
        }

        public Builder setCacheTime(long cacheTime) {
            this.cacheTime = cacheTime;
            return this;
        }

        public Builder setCallback(Priority callback) {

            this.callback = callback;
            return this;
        }

        public Builder setWriter(RequestFetcher writer) {
            this.writer = writer;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder setCacheMode(CacheOptions cacheMode) {
            this.cacheMode = cacheMode;
            return this;
        }

        public Builder setResult(StringListProvider result) {
            this.result = result;
            return this;
        }

        public Builder setRequest(CacheKey request) {
            this.request = request;
            return this;
        }

        /**
         * state and response are passed along too, but with no setters here they are always 0 and
         * null.
         */
        public CacheTask build() {
            return new CacheTask(
                    request
                    , this.url
                    , this.cacheName
                    , this.callback
                    , this.headers
                    , this.cacheMode
                    , this.result
                    , this.cacheTime
                    , this.tag
                    , this.state
                    , this.response
                    , this.extra
                    , this.writer);
        }

        public Builder setCacheName(String cacheName) {
            this.cacheName = cacheName;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

    }
}
