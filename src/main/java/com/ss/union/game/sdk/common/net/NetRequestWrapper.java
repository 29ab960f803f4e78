/*
 * Implements the DownloadRequest API on top of an OkDownloadBuilder, so callers configure and run
 * requests without touching the library type. The public setters delegate to apply* helpers that
 * write into the builder and return this for chaining, and the getters read back from the builder.
 * There are two ways to execute. The execute* methods and downloadSync convert the builder's
 * returned response into a NetResult through HttpClientImpl. The download method and the
 * set*Callback methods register a NetCallback adapter that holds this wrapper, so every event is
 * reported against it.
 */
package com.ss.union.game.sdk.common.net;

import net.jalvovia.DownloadRequest;
import net.jalvovia.RequestCallback;
import net.jalvovia.ResponseListener;

import net.model.NetResult;
import net.model.RawResponse;

import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;

import java.io.File;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Exposes an {@link OkDownloadBuilder} through the {@link DownloadRequest} API.
 */
class NetRequestWrapper extends DownloadRequest {
    /**
     * Package-visible so the callback adapters can pass it to HttpClientImpl's result converters.
     */
    final HttpClientImpl client;
    private final OkDownloadBuilder builder;
    /**
     * Starts as this wrapper. Adapters and converters report wrapper.request to listeners, so
     * listeners see a DownloadRequest rather than the builder. Because the field is public and
     * non-final, reassigning it changes what later events carry.
     */
    public DownloadRequest request = this;

    NetRequestWrapper(HttpClientImpl client, OkDownloadBuilder builder) {
        this.client = client;
        this.builder = builder;
    }

    @Override
    public DownloadRequest addHeader(String key, String value) {
        return applyHeader(key, value);
    }

    @Override
    public DownloadRequest addParam(String key, String value) {
        return applyUrlParam(key, value);
    }

    @Override
    public void download(File target, RequestCallback<File, DownloadRequest> callback) {
        // Asynchronous form: the adapter turns each library download event into a RequestCallback
        // event whose result type is File.
        builder.download(target, new DownloadFileCallback(this, callback));
    }

    @Override
    public NetResult<File, DownloadRequest> downloadSync(File target) {
        // Uses the builder's download overload without a callback and converts its returned
        // response directly, so the result is available when this method returns.
        return HttpClientImpl.wrapStringResult(client, request, builder.download(target));
    }

    @Override
    public NetResult<JSONArray, DownloadRequest> executeForArray() {
        return HttpClientImpl.wrapStringResult(client, request, builder.jsonArray());
    }

    @Override
    public NetResult<JSONObject, DownloadRequest> executeForJson() {
        return HttpClientImpl.wrapStringResult(client, request, builder.json());
    }

    @Override
    public NetResult<RawResponse, DownloadRequest> executeForResponse() {
        // Raw responses go through wrapResponseResult; the string, JSON and file results in this
        // class use wrapStringResult.
        return HttpClientImpl.wrapResponseResult(client, request, builder.response());
    }

    @Override
    public NetResult<String, DownloadRequest> executeForString() {
        return HttpClientImpl.wrapStringResult(client, request, builder.string());
    }

    @Override
    public Map<String, String> getCookies() {
        return builder.headers();
    }

    @Override
    public Map<String, String> getParams() {
        return builder.urlParam();
    }

    @Override
    public Object getTag() {
        return builder.tag();
    }

    @Override
    public boolean isCanceled() {
        return builder.enableCommonParam();
    }

    @Override
    public boolean isRunning() {
        return builder.enableCommonHeader();
    }

    @Override
    public void setArrayCallback(RequestCallback<JSONArray, DownloadRequest> callback) {
        builder.jsonArray(new JsonArrayCallback(this, callback));
    }

    @Override
    public DownloadRequest setBody(String body) {
        return applyUrl(body);
    }

    @Override
    public DownloadRequest setCacheable(boolean cacheable) {
        return applyCommonParam(cacheable);
    }

    @Override
    public void setCallback(ResponseListener callback) {
        // Two layers of adaptation. ParsedJsonCallback turns the ResponseListener into a
        // RequestCallback, and setJsonCallback wraps that in JsonResultCallback. A success
        // therefore passes through HttpClientImpl.dispatchJsonResponseOf before reaching the
        // listener as the body's data object.
        setJsonCallback(new ParsedJsonCallback(this, callback));
    }

    @Override
    public DownloadRequest setRetryCount(int timeout) {
        return applyWriteTimeout(timeout);
    }

    @Override
    public DownloadRequest setDebug(boolean debug) {
        return applyCommonHeader(debug);
    }

    @Override
    public DownloadRequest setConnectTimeout(int timeout) {
        return applyConnectTimeout(timeout);
    }

    @Override
    public DownloadRequest setRetry(boolean retry) {
        return applyAllowResponseNull(retry);
    }

    @Override
    public DownloadRequest setReadTimeout(int count) {
        return applyReadTimeout(count);
    }

    @Override
    public DownloadRequest setTag(Object tag) {
        return applyTag(tag);
    }

    @Override
    public void setHeadersCallback(RequestCallback<RawResponse, DownloadRequest> callback) {
        builder.response(new DownloadResponseCallback(this, callback));
    }

    @Override
    public void setJsonCallback(RequestCallback<JSONObject, DownloadRequest> callback) {
        // JsonResultCallback hands success and error to HttpClientImpl's dispatch methods, whereas
        // setJsonResultCallback below installs JsonObjectCallback, which converts with
        // wrapStringResult and calls the listener directly.
        builder.json(new JsonResultCallback(this, callback));
    }

    @Override
    public void setJsonResultCallback(RequestCallback<JSONObject, DownloadRequest> callback) {
        builder.json(new JsonObjectCallback(this, callback));
    }

    @Override
    public void setStringCallback(RequestCallback<String, DownloadRequest> callback) {
        // The adapter reports a String result converted by wrapStringResult, with start, end and
        // progress events forwarded as well.
        builder.string(new StringCallback(this, callback));
    }

    @Override
    public String url() {
        return builder.url();
    }

    /**
     * Each apply helper mutates the builder held by this wrapper and returns this, so
     * configuration can be chained through the DownloadRequest interface.
     */
    public DownloadRequest applyHeader(String key, String value) {
        builder.header(key, value);
        return this;
    }

    public DownloadRequest applyUrl(String url) {
        builder.url(url);
        return this;
    }

    public DownloadRequest applyCommonParam(boolean enable) {
        builder.enableCommonParam(enable);
        return this;
    }

    public DownloadRequest applyUrlParam(String key, String value) {
        builder.urlParam(key, value);
        return this;
    }

    public DownloadRequest applyWriteTimeout(int second) {
        builder.timeoutWriteSecond(second);
        return this;
    }

    public DownloadRequest applyCommonHeader(boolean enable) {
        builder.enableCommonHeader(enable);
        return this;
    }

    public DownloadRequest applyConnectTimeout(int second) {
        builder.timeoutConnSecond(second);
        return this;
    }

    public DownloadRequest applyReadTimeout(int second) {
        builder.timeoutReadSecond(second);
        return this;
    }

    public DownloadRequest applyAllowResponseNull(boolean allow) {
        builder.allowResponseNull(allow);
        return this;
    }

    public DownloadRequest applyTag(Object tag) {
        builder.tag(tag);
        return this;
    }
}
