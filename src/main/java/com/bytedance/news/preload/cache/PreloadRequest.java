/*
 * A CacheTask built through a fluent builder that also carries a cache query, a response parser, a
 * second tag and a listener. The private constructor forwards most builder fields to the CacheTask
 * constructor in its fixed argument order and keeps the other four in this class. Callers get an
 * instance only from newBuilder().build(). QueryTask casts its request to this type to read
 * getQuery(), so query tasks must be given a PreloadRequest.
 */
package com.bytedance.news.preload.cache;

import java.util.Map;

class PreloadRequest extends CacheTask {
    /**
     * Holds the builder's tag field; it stays in this class instead of being passed to CacheTask.
     */
    private String tag2;
    private ResponseParser sourceType;
    private CacheQuery query;
    private PreloadListener listener;

    private PreloadRequest(PreloadRequestBuilder builder) {
        // Argument order must match the CacheTask constructor. The seventh argument is always
        // null, and the builder's Priority value fills the fourth slot.
        super(
                PreloadRequestBuilder.getKey(builder),
                PreloadRequestBuilder.getUrl(builder),
                PreloadRequestBuilder.getPath(builder),
                PreloadRequestBuilder.getExceptionHandler(builder),
                PreloadRequestBuilder.getHeaders(builder),
                PreloadRequestBuilder.getPolicy(builder),
                null,
                PreloadRequestBuilder.getExpireTime(builder),
                PreloadRequestBuilder.getHost(builder),
                PreloadRequestBuilder.getRetries(builder),
                PreloadRequestBuilder.getResource(builder),
                PreloadRequestBuilder.getName(builder),
                PreloadRequestBuilder.getFetcher(builder)
        );
        this.tag2 = PreloadRequestBuilder.getTag(builder);
        this.sourceType = PreloadRequestBuilder.getType(builder);
        // May be null; QueryTask then reports a result without running any query.
        this.query = PreloadRequestBuilder.getQuery(builder);
        this.listener = PreloadRequestBuilder.getListener(builder);
    }

    public static PreloadRequestBuilder newBuilder() {
        return new PreloadRequestBuilder();
    }

    public String getTag2() {
        return tag2;
    }

    public ResponseParser getSourceType() {
        return sourceType;
    }

    public CacheQuery getQuery() {
        return query;
    }

    public PreloadListener getListener() {
        return listener;
    }

    /**
     * Collects fields through chained setters, and static getters let the outer constructor read
     * them. Any field left unset stays null or 0.
     */
    public static final class PreloadRequestBuilder {
        private ResponseParser type;
        private CacheKey key;
        private String url;
        private String path;
        private Map<String, String> headers;
        private CacheOptions policy;
        private String host;
        private String name;
        /**
         * There is no setter for retries or resource, so every built request passes 0 and null for
         * them.
         */
        private int retries;
        /**
         * Left at 0 when setExpireTime is not called.
         */
        private long expireTime;
        /**
         * Holds a Priority value, handed to CacheTask in the fourth constructor slot.
         */
        private Priority exceptionHandler;
        private RequestFetcher fetcher;
        private String tag;
        private HttpResponse resource;
        private PreloadListener listener;
        private CacheQuery query;

        private PreloadRequestBuilder() {
        }

        public PreloadRequestBuilder setExpireTime(long expireTime) {
            this.expireTime = expireTime;
            return this;
        }

        public PreloadRequestBuilder setExceptionHandler(Priority exceptionHandler) {
            this.exceptionHandler = exceptionHandler;
            return this;
        }

        public PreloadRequestBuilder setFetcher(RequestFetcher fetcher) {
            this.fetcher = fetcher;
            return this;
        }

        public PreloadRequestBuilder setQuery(CacheQuery query) {
            this.query = query;
            return this;
        }

        public PreloadRequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Keeps the caller's map by reference, so changes made before build show in the request.
         */
        public PreloadRequestBuilder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public PreloadRequestBuilder setPolicy(CacheOptions policy) {
            this.policy = policy;
            return this;
        }

        public PreloadRequestBuilder setType(ResponseParser type) {
            this.type = type;
            return this;
        }

        public PreloadRequestBuilder setKey(CacheKey key) {
            this.key = key;
            return this;
        }

        public PreloadRequestBuilder setListener(PreloadListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The return type is CacheTask, so callers that need getQuery, getListener or getTag2 must
         * cast back to PreloadRequest.
         */
        public CacheTask build() {
            return new PreloadRequest(this);
        }

        public PreloadRequestBuilder setPath(String path) {
            this.path = path;
            return this;
        }

        public PreloadRequestBuilder setHost(String host) {
            this.host = host;
            return this;
        }

        public PreloadRequestBuilder setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * Stored as tag in the builder but exposed on the built request as getTag2.
         */
        public PreloadRequestBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public static RequestFetcher getFetcher(PreloadRequestBuilder builder) {
            return builder.fetcher;
        }

        public static String getTag(PreloadRequestBuilder builder) {
            return builder.tag;
        }

        public static ResponseParser getType(PreloadRequestBuilder builder) {
            return builder.type;
        }

        public static CacheQuery getQuery(PreloadRequestBuilder builder) {
            return builder.query;
        }

        public static PreloadListener getListener(PreloadRequestBuilder builder) {
            return builder.listener;
        }

        public static CacheKey getKey(PreloadRequestBuilder builder) {
            return builder.key;
        }

        public static String getUrl(PreloadRequestBuilder builder) {
            return builder.url;
        }

        public static String getPath(PreloadRequestBuilder builder) {
            return builder.path;
        }

        public static Priority getExceptionHandler(PreloadRequestBuilder builder) {
            return builder.exceptionHandler;
        }

        /**
         * Returns a raw Map; the same map instance is passed to the CacheTask constructor.
         */
        public static Map getHeaders(PreloadRequestBuilder builder) {
            return builder.headers;
        }

        public static CacheOptions getPolicy(PreloadRequestBuilder builder) {
            return builder.policy;
        }

        public static long getExpireTime(PreloadRequestBuilder builder) {
            return builder.expireTime;
        }

        public static String getHost(PreloadRequestBuilder builder) {
            return builder.host;
        }

        public static int getRetries(PreloadRequestBuilder builder) {
            return builder.retries;
        }

        public static HttpResponse getResource(PreloadRequestBuilder builder) {
            return builder.resource;
        }

        public static String getName(PreloadRequestBuilder builder) {
            return builder.name;
        }
    }
}
