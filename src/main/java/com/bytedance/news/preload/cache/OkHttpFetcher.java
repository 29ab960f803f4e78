/*
 * Fetches a request with OkHttp and wraps a successful response as an HttpResponse whose body
 * streams from the network. Each attempt is reported through PreloadReporter with type 0 and its
 * start time. Null requests or urls return null without a network call, and non-successful
 * responses are closed and return null. An IOException is reported as a failure with
 * ERROR_CODE_10000. A returned ResponseResource is owned by the caller, who must close it to
 * release the connection.
 */
package com.bytedance.news.preload.cache;

import android.support.annotation.Nullable;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.Okio;
import okio.Source;

class OkHttpFetcher implements RequestFetcher {

    private OkHttpClient client;
    private Gson gson;

    public OkHttpFetcher() {
        // Connect, read and write timeouts are three seconds each. Redirects are not followed, so
        // a 3xx reply counts as unsuccessful and is closed like any other failure.
        client = new OkHttpClient.Builder().
                connectTimeout(3, TimeUnit.SECONDS).readTimeout(3, TimeUnit.SECONDS).writeTimeout(3, TimeUnit.SECONDS)
                .followRedirects(false)
                .followSslRedirects(false).build();
        gson = new Gson();
    }


    private void logSuccess(String sourceUrl, boolean isSuccess, int code, long createTime) {
        PreloadReporter.report(0, sourceUrl, isSuccess, code, createTime);
    }

    private void logFailure(String sourceUrl, boolean isSuccess, int code, long createTime, Throwable throwable) {
        PreloadReporter.reportError(0, sourceUrl, isSuccess, code, createTime, throwable);
    }

    @Override
    @Nullable
    public HttpResponse fetch(Request request) {
        long start = System.currentTimeMillis();
        if (request == null) {
            logSuccess("unknown", false, PreloadReporter.ERROR_CODE_1000, start);
            return null;
        }
        if (request.url() == null) {
            logSuccess("unknown", false, PreloadReporter.ERROR_CODE_1003, start);
            return null;
        }
        ResponseResource resource = null;
        try {
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                // Headers are flattened to a map and stored as a JSON string alongside the body
                // stream.
                Map<String, String> headers = CacheUtils.toMap(response.headers());
                String header = gson.toJson(headers);
                // The key is a UrlKey of the request url, so text from the last # on does not
                // change it.
                resource = new ResponseResource(header, Okio.source(response.body().byteStream()), new UrlKey(request.url().toString()), response);
            } else {
                CacheUtils.closeQuietly(response);
            }
            // Every call that completes goes through logSuccess with the real success flag and
            // status code, so failed HTTP statuses are reported here too.
            logSuccess(request.url().toString(), response.isSuccessful(), response.code(), start);
        } catch (IOException e) {
            e.printStackTrace();
            if (PreloadManager.debugEnabled) {
                // the debug message is built but not output
                new StringBuilder().append("fetch error ").append(e.getMessage());
            }
            logFailure(request.url().toString(), false, PreloadReporter.ERROR_CODE_10000, start, e);
            CacheUtils.closeQuietly(resource);
        }
        return resource;
    }


    public static class ResponseResource extends HttpResponse {
        public Response response;

        public ResponseResource(String header, Source body, CacheKey key, Response response) {
            super(header, body, key);
            this.response = response;
        }

        @Override
        public void close() {
            super.close();
            CacheUtils.closeQuietly(response);
        }
    }
}
