/*
 * Downloads one cache request over HTTP on an executor thread and reports the outcome back to the
 * dispatcher. A task built with fromQueue takes its request from RequestQueue when it runs.
 * Otherwise it first checks storage and posts success without any network call if a valid cached
 * copy exists. The request's own writer, when present, replaces the shared fetcher. A returned
 * response is attached to the request, which is marked state 3 and sent back as a result, so the
 * dispatcher starts a cache write; a null response or an exception sends a failure instead.
 */
package com.bytedance.news.preload.cache;

import android.support.annotation.NonNull;

import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.Request;

@SuppressWarnings("all")
class FetchTask extends PreloadTask {
    private boolean fromQueue;
    private CacheStorage storage;
    public RequestFetcher fetcher;

    public FetchTask(CacheTask request, RequestFetcher httpFetcher, PreloadDispatcher dispatcher, CacheStorage storage, boolean fromQueue) {
        super(request, dispatcher);
        this.request = request;
        // The per-request writer takes precedence over the fetcher the dispatcher passes in.
        if (request.getWriter() != null) {
            fetcher = this.request.getWriter();
        } else {
            fetcher = httpFetcher;
        }

        this.dispatcher = dispatcher;
        this.storage = storage;
        this.fromQueue = fromQueue;
    }

    private void executeRequest(Request.Builder builder) {
        HttpResponse response = null;
        try {
            response = this.fetcher.fetch(builder.build());
            if (response != null) {
                // The extra string, also sent as the User-Agent header, travels on with the
                // response.
                response.setExtra(request.getExtra());
                request.setResponse(response);
                // State 3 makes PreloadDispatcher.handleResult submit a CacheWriteTask for this
                // response.
                request.setState(3);
                dispatcher.enqueueResult(request);
            } else {
                new StringBuilder().append("下载失败=").append(request.getUrl()).append("==数据返回为null");
                dispatcher.enqueueFailure(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (PreloadManager.debugEnabled) {
                new StringBuilder().append("下载失败=").append(request.getUrl()).append(",").append(e.getMessage());
            }

            CacheUtils.closeQuietly(response);

            dispatcher.enqueueFailure(request);
        }

    }

    @NonNull
    private Request.Builder buildRequest() {
        Request.Builder builder = new Request.Builder().url(request.getUrl());
        builder.tag(request.getTag());

        Map<String, String> headers = request.getHeaders();
        if (headers != null) {
            builder.headers(CacheUtils.toHeaders(headers));
        }

        //跳过本地缓存
        builder.cacheControl(new CacheControl.Builder().noCache().build());
        // Any User-Agent among the request headers is removed first, so only the request's extra
        // value is sent as User-Agent.
        builder.removeHeader("User-Agent").addHeader("User-Agent", request.getExtra());

        return builder;
    }

    public void run() {
        // A queued task replaces the constructor's request with whatever RequestQueue hands out;
        // an empty queue ends the task with no callback at all.
        if (this.fromQueue) {
            request = RequestQueue.getInstance().dequeue();

            if (request == null) {
                return;
            }
        } else if (CacheResponseUtils.passesValidator(request, storage) && CacheResponseUtils.isCached(storage, request)) {
            dispatcher.postSuccess(request);
            return;
        }

        // The trace section covers only the network path, since both early returns above happen
        // before it opens.
        FetchTrace.begin("FetcherJob");

        if (PreloadManager.debugEnabled) {
            new StringBuilder().append("开始下载=").append(request.getUrl());
        }

        if (PreloadManager.debugEnabled) {
            new StringBuilder().append("user-agent = ").append(request.getExtra());
        }

        executeRequest(buildRequest());

        if (PreloadManager.debugEnabled) {
            new StringBuilder().append("下载完成=").append(request.getUrl());
        }

        FetchTrace.end();
    }
}
