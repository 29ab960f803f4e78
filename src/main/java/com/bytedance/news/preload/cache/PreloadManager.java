/*
 * Process-wide entry point for preloading. init stores a config, and the first getInstance call
 * builds the singleton from it, filling defaults for storage, executor, fetcher, user agent and
 * allowed hosts. Public calls hand work to PreloadDispatcher as messages after checking, where
 * they apply, the enabled flag, the filter and the URL scheme and host. fetchCached reads straight
 * from storage. RequestBuilder gathers per-request options and, on build or requestLoad, turns
 * them into a CacheTask submitted through the singleton. Construction also queues one database
 * cleanup.
 */
package com.bytedance.news.preload.cache;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class PreloadManager {
    /**
     * Written once by init under the class lock; it is volatile so getInstance sees it from any
     * thread.
     */
    private static volatile PreloadConfig sConfig;
    private static volatile PreloadManager sInstance;
    /**
     * Static, and overwritten from the config each time an instance is built; when true, several
     * misuses throw instead of being ignored.
     */
    public static boolean debugEnabled = false;

    private RequestFetcher fetcher;
    /**
     * Matched with contains, so a scheme of https already satisfies the http entry.
     */
    private List<String> allowedSchemes = Arrays.asList("http", "https");

    private boolean enabled;
    private boolean parallelEnabled;

    private CacheStorage storage;
    private ExecutorService executor;
    private List<String> allowedHosts;
    private Context context;
    private volatile String userAgent;
    private PreloadFilter filter;
    private CacheStats database;
    private PreloadDispatcher dispatcher;
    private RequestLogger monitor;
    private PreloadApi store;

    private PreloadManager(PreloadConfig config) {
        context = config.getContext();
        executor = config.getExecutor();
        storage = config.getStorage();
        fetcher = config.getFetcher();
        userAgent = config.getUserAgent();
        filter = config.getFilter();
        debugEnabled = config.isDebug();
        parallelEnabled = config.isParallel();
        // Resolved even when storage is supplied, because the stats object below also uses this
        // path.
        File dir = CacheFileUtil.getCacheDir(context.getApplicationContext());
        if (storage == null) {
            storage = DiskCacheFactory.create(dir, CacheFileUtil.getDefaultName());
        }

        if (executor == null) {
            executor = new PreloadExecutor();
            ((PreloadExecutor) executor).setListener(new ExecutorListener());
        }

        // A configured policy replaces the default host list entirely.
        allowedHosts = config.getPolicy() == null ? new SchemeConfig().getHosts() : config.getPolicy().getUrls();

        if (fetcher == null) {
            fetcher = new OkHttpFetcher();
        }

        if (TextUtils.isEmpty(userAgent)) {
            userAgent = "Mozilla/5.0 (Linux; Android 9; MIX 3 Build/PKQ1.180729.001; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/68.0.3440.91 Mobile Safari/537.36 JsSdk/2 NewsArticle/7.0.4 NetType/wifi";
        }

        // With no filter, preloading starts disabled until setEnabled(true). The filter's
        // shouldPreload is asked only once, here.
        if (filter == null) {
            enabled = false;
        } else {
            enabled = filter.shouldPreload();
        }

        monitor = config.monitor;
        // Built after every default is filled in, since the dispatcher keeps the final storage,
        // executor and fetcher.
        dispatcher = new PreloadDispatcher(executor, storage, fetcher, this, parallelEnabled);

        database = new CacheEntryStats(storage, dir == null ? null : dir.getAbsolutePath());
        store = new DefaultCacheHandler(dispatcher, storage);

        //清除过期数据库数据
        dispatcher.enqueueClean(PreloadRequest.newBuilder().setKey(new StringKey("clean_database")).build());
    }

    public static PreloadConfig getConfig() {
        return sConfig;
    }

    @Nullable
    public static PreloadManager getInstance() {
        // Without debug mode, a missing config gives null rather than an exception.
        if (sConfig == null && debugEnabled) {
            throw new IllegalStateException("TTPreloadConfig is null");
        }

        // Double-checked locking on the volatile field. The inner check also needs sConfig, so
        // calls made before init return null and a later call still builds the instance.
        if (sInstance == null) {
            synchronized (PreloadManager.class) {
                if (sInstance == null && sConfig != null) {
                    sInstance = new PreloadManager(sConfig);
                }
            }
        }

        return sInstance;
    }

    public static void init(PreloadConfig config) {
        synchronized (PreloadManager.class) {
            // The first config wins. A repeat init throws only if debugEnabled is already true,
            // which happens once an instance has been built from a debug config.
            if (sConfig != null) {
                if (debugEnabled) {
                    throw new IllegalStateException("Singleton instance already exists.");
                }

                return;
            }
            sConfig = config;
        }
    }

    /**
     * Substring match, not equality. For example, host a.example.com matches an entry example.com,
     * and so does example.com.other. Null or empty input returns false.
     */
    private boolean matchesAny(List<String> entryList, String string) {
        if (TextUtils.isEmpty(string)) {
            return false;
        }

        for (String entry : entryList) {
            if (string.contains(entry)) {
                return true;
            }
        }

        return false;
    }

    @VisibleForTesting
    public PreloadManager() {

    }

    public Context getContext2() {
        return context;
    }

    public void register(CacheTask request) {
        // Checks run in order: url and tag present, the per-URL filter, the enabled flag, then
        // scheme and host. Any failure drops the request silently.
        if (request == null || TextUtils.isEmpty(request.getUrl()) || TextUtils.isEmpty(request.getTag())) {
            return;
        }

        if (this.filter != null && !this.filter.shouldPreloadUrl(request.getUrl(), request.getCacheName())) {
            return;
        }

        if (!enabled) {
            return;
        }

        if (!isUrlSupported(request.getUrl())) {
            if (debugEnabled) {
                new StringBuilder().append("不支持注册=").append(request.getUrl());
            }

            return;
        }

        if (debugEnabled) {
            new StringBuilder().append("注册=").append(request.getUrl());
        }

        if (dispatcher != null) {
            dispatcher.enqueueLoad(request);
        }
    }

    public boolean isUriSupported(Uri uri) {
        String scheme = uri.getScheme();

        if (!matchesAny(allowedSchemes, scheme)) {
            return false;
        }

        if (allowedHosts == null || allowedHosts.isEmpty()) {
            return true;
        }

        String host = uri.getHost();

        return matchesAny(allowedHosts, host);
    }

    public boolean isUrlSupported(String url) {
        return isUriSupported(Uri.parse(url));
    }

    public void preloadUrls(CacheTask request) {
        // Only the tag and the URL provider are required here; the dispatcher validates each URL
        // later on its own.
        if (request == null || request.getResult() == null || TextUtils.isEmpty(request.getTag())) {
            return;
        }

        if (this.filter != null && !this.filter.shouldPreloadResource(request.getResult())) {
            return;
        }


        if (!enabled) {
            return;
        }

        if (dispatcher != null) {
            dispatcher.enqueueUrls(request);
        }
    }

    public void cancelUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        UrlKey key = new UrlKey(url);
        // The cancel message carries a UrlKey built from the URL, which the dispatcher looks up in
        // its task map.
        dispatcher.enqueueCancel(CacheTask.builder().setUrl(url).setRequest(key).build());
    }

    public void cancelAll() {
        // A request with no key tells the dispatcher to cancel every tracked task.
        dispatcher.enqueueCancel(CacheTask.builder().build());
    }

    public void clearCache() {
        storage.clear();
    }

    public void preload(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        UrlKey key = new UrlKey(url);
        // Sent straight to the dispatcher's no-cache path, skipping the enabled flag and URL
        // checks that register applies.
        CacheTask request = PreloadRequest.newBuilder().setKey(key).setQuery(CacheQuery.builder().setMode(1).setWriter(storage).build()).build();
        dispatcher.enqueueNoCache(request);
    }

    public PreloadApi getCacheApi() {
        return store;
    }

    public RequestLogger getMonitor() {
        return monitor;
    }

    public InputStream getInputStream(ResourceRequest request) {
        return CacheUtils.getBodyStream(request);
    }

    /**
     * Returns null for an empty URL, while disabled, or for an unsupported URL; otherwise storage
     * decides whether a fresh entry exists.
     */
    public HttpResponse fetchCached(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        if (!enabled) {
            return null;
        }

        if (debugEnabled) {
            new StringBuilder().append("请求preload_cache===").append(url);
        }

        if (!isUrlSupported(url)) {
            return null;
        }

        UrlKey key = new UrlKey(url);
        return CacheUtils.getCacheIfFresh(storage, key);
    }

    public long getCacheSize() {
        return database.getMemorySize();
    }

    public String getUserAgent() {
        return userAgent;
    }

    /**
     * Collects the options for one preload. The constructor sets either a url or a resource, and
     * build takes the list path whenever a resource is present.
     */
    public static class RequestBuilder {
        private String url;
        private String tag;
        private String path;
        private String hostKey = null;
        private Map<String, String> headers;
        private long expiration;
        private Priority priority;
        private CacheOptions options;
        private PreloadListener listener;
        private RequestFetcher fetcher;
        private StringListProvider resource;

        public RequestBuilder(@NonNull String url) {
            this.url = url;
        }

        public RequestBuilder(@NonNull StringListProvider resource) {
            this.resource = resource;
        }

        public RequestBuilder setFetcher(RequestFetcher fetcher) {
            this.fetcher = fetcher;
            return this;
        }

        /**
         * Defaults: tag NoTag, NORMAL priority, and an expiration of 7*24*60*60*1000 = 604800000
         * ms when left at 0. Nothing is submitted unless the manager is initialized.
         */
        public void build() {
            if (TextUtils.isEmpty(this.tag)) {
                this.tag = "NoTag";
            }

            if (this.priority == null) {
                this.priority = Priority.NORMAL;
            }

            if (this.expiration == 0) {
                this.expiration = 7 * 24 * 60 * 60 * 1000L;
            }

            // extra becomes the User-Agent that FetchTask sends; it falls back to the manager's
            // user agent when hostKey is empty.
            String extra = this.hostKey;
            if (TextUtils.isEmpty(this.hostKey) && PreloadManager.getInstance() != null) {
                extra = PreloadManager.getInstance().getUserAgent();
            }

            if (this.resource != null) {
                CacheTask request = CacheTask.builder().setTag(this.tag).setCacheMode(this.options).setHeaders(this.headers)
                        .setResult(this.resource).setCacheTime(this.expiration).setCallback(this.priority).setExtra(extra).setWriter(this.fetcher).build();
                if (PreloadManager.getInstance() != null) {
                    PreloadManager.getInstance().preloadUrls(request);
                }
            } else {
                CacheTask request = CacheTask.builder().setRequest(new UrlKey(this.url)).setTag(this.tag).setUrl(this.url).setHeaders(this.headers).setCacheName(this.path)
                        .setCallback(this.priority).setCacheMode(this.options).setCacheTime(this.expiration).setExtra(extra).setWriter(this.fetcher).build();
                if (PreloadManager.getInstance() != null) {
                    PreloadManager.getInstance().register(request);
                }
            }
        }

        public RequestBuilder setExpiration(long expiration) {
            this.expiration = expiration;
            return this;
        }

        public RequestBuilder setOptions(CacheOptions options) {
            this.options = options;
            return this;
        }

        public RequestBuilder setHeaders(@NonNull Map<String, String> headers) {

            this.headers = headers;
            return this;
        }

        public RequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        /**
         * Read only by requestLoad; build does not pass it on.
         */
        public RequestBuilder setListener(PreloadListener listener) {
            this.listener = listener;
            return this;
        }

        public RequestBuilder setHostKey(String hostKey) {
            this.hostKey = hostKey;
            return this;
        }

        public RequestBuilder setPath(String path) {
            this.path = path;
            return this;
        }

        public RequestBuilder setTag(@NonNull String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Unlike build, this requires tag2, key, parser and url, keys the request by
         * StringKey(key) instead of the URL, and keeps expiration at 0 if it was never set.
         */
        public void requestLoad(String tag2, String key, ResponseParser cacheType) {
            if (TextUtils.isEmpty(tag2) || TextUtils.isEmpty(key) || cacheType == null || TextUtils.isEmpty(this.url)) {
                return;
            }

            if (TextUtils.isEmpty(this.tag)) {
                this.tag = "NoTag";
            }

            if (priority == null) {
                priority = Priority.NORMAL;
            }

            String extra = this.hostKey;
            if (TextUtils.isEmpty(this.hostKey) && PreloadManager.getInstance() != null) {
                extra = PreloadManager.getInstance().getUserAgent();
            }

            CacheTask request = PreloadRequest.newBuilder().setKey(new StringKey(key))
                    .setHost(this.tag).setUrl(this.url).setName(extra).setPath(this.path).setExceptionHandler(this.priority)
                    .setHeaders(this.headers).setPolicy(this.options).setExpireTime(this.expiration).setListener(this.listener)
                    .setType(cacheType).setTag(tag2).setFetcher(this.fetcher).build();
            if (PreloadManager.getInstance() != null) {
                PreloadManager.getInstance().register(request);
            }
        }
    }

    public WebResourceResponse getWebResponse(ResourceRequest request) {
        return CacheUtils.toWebResponse(request);
    }

    public void pauseExecutor() {
        // Only the built-in PreloadExecutor can be paused; with a custom ExecutorService this
        // throws in debug mode and otherwise does nothing.
        if (!(executor instanceof PreloadExecutor)) {
            if (debugEnabled) {
                throw new IllegalArgumentException("unavailable call, " +
                        "config ExecutorService isn't instanceof PreloadExecutorService");
            }

            return;
        }

        ((PreloadExecutor) executor).notifyFinished();
    }

    public void cleanUp() {
        CacheDatabase.getInstance(context).cleanUp();
    }

    public void resumeExecutor() {
        // Mirrors pauseExecutor, with the same restriction to the built-in executor.
        if (!(executor instanceof PreloadExecutor)) {
            if (debugEnabled) {
                throw new IllegalArgumentException("unavailable call, " +
                        "config ExecutorService isn't instanceof PreloadExecutorService");
            }

            return;
        }

        ((PreloadExecutor) executor).notifyStarted();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        // Checked by register, preloadUrls and fetchCached. It does not affect preload, cancels,
        // or tasks already dispatched.
        this.enabled = enabled;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * Every field may stay null, because the manager constructor supplies defaults, except
     * context, which the constructor dereferences.
     */
    public static class PreloadConfig {
        private CacheStorage storage;
        private ExecutorService executor;
        private RequestFetcher fetcher;
        private StringListProvider policy;
        private PreloadFilter filter;
        private RequestLogger monitor;
        private String userAgent;
        private Context context;
        private boolean debug = false;
        private boolean parallel;

        public PreloadConfig(Context context) {
            this.context = context;
        }

        public CacheStorage getStorage() {
            return storage;
        }

        public ExecutorService getExecutor() {
            return executor;
        }

        public RequestFetcher getFetcher() {
            return fetcher;
        }

        public StringListProvider getPolicy() {
            return policy;
        }

        public PreloadFilter getFilter() {
            return filter;
        }

        public String getUserAgent() {
            return userAgent;
        }

        public Context getContext() {
            return context;
        }

        public boolean isDebug() {
            return debug;
        }

        public boolean isParallel() {
            return parallel;
        }

        public PreloadConfig setStorage(CacheStorage storage) {
            this.storage = storage;
            return this;
        }

        public PreloadConfig setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public PreloadConfig setExecutor(ExecutorService executor) {
            this.executor = executor;
            return this;
        }

        public PreloadConfig setFetcher(RequestFetcher fetcher) {
            this.fetcher = fetcher;
            return this;
        }

        public PreloadConfig setMonitor(RequestLogger monitor) {
            this.monitor = monitor;
            return this;
        }

        public PreloadConfig setPolicy(StringListProvider policy) {
            this.policy = policy;
            return this;
        }

        public PreloadConfig setParallel(boolean parallel) {
            this.parallel = parallel;
            return this;
        }

        public PreloadConfig setFilter(PreloadFilter filter) {
            this.filter = filter;
            return this;
        }

        public PreloadConfig setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }
    }

    /**
     * shouldPreload is asked once, when the manager is built; the other two methods gate each list
     * request and each single-URL request.
     */
    public interface PreloadFilter {
        boolean shouldPreload();

        boolean shouldPreloadResource(StringListProvider res);

        boolean shouldPreloadUrl(String url, String extra);
    }
}
