/*
 * Network call that turns an OkHttp request into an HttpResponse; FetchTask treats a null result
 * as a failed download.
 */
package com.bytedance.news.preload.cache;

import okhttp3.Request;

public interface RequestFetcher {
    HttpResponse fetch(Request request);
}
