/*
 * Implements the TraceRequest interface over one OkTraceBuilder that holds every request setting.
 * Setters write builder fields through apply methods and return this, and getters read them back.
 * The execute methods wrap the builder's json, string, jsonArray or response result into a
 * NetResult via HttpClientImpl. Callback setters register a NetCallback adapter on the builder.
 * Those adapters keep this object and read its client and request fields to wrap results and to
 * name the request in each event.
 */
package com.ss.union.game.sdk.common.net;

import net.jalvovia.RequestCallback;
import net.jalvovia.ResponseListener;
import net.jalvovia.TraceRequest;
import net.model.NetResult;
import net.model.RawResponse;

import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class TraceRequestAdapter extends TraceRequest {
    /**
     * Read by the trace callback adapters as adapter.client and passed to HttpClientImpl with each
     * result.
     */
    final HttpClientImpl client;
    private final OkTraceBuilder builder;
    /**
     * Always this; the adapters report it to RequestCallback as the TraceRequest of each event.
     */
    public TraceRequest request = this;

    public TraceRequestAdapter(HttpClientImpl client, OkTraceBuilder builder) {
        this.client = client;
        this.builder = builder;
    }

    @Override
    public NetResult<JSONObject, TraceRequest> executeForJson() {
        return HttpClientImpl.wrapStringResult(client, request, builder.json());
    }

    @Override
    public void setJsonCallback(RequestCallback<JSONObject, TraceRequest> callback) {
        // Both this setter and setJsonResultCallback register through builder.json. This one's
        // TraceResultCallback hands results to HttpClientImpl.dispatchJsonResponseOf and
        // dispatchJsonError. setJsonResultCallback's TraceJsonObjectCallback wraps them with
        // wrapStringResult.
        builder.json(new TraceResultCallback(this, callback));
    }

    @Override
    public TraceRequest setRetry(boolean retry) {
        // The retry flag goes to the builder's allowResponseNull setting.
        return applyAllowResponseNull(retry);
    }

    @Override
    public TraceRequest addHeader(String key, String value) {
        return applyHeader(key, value);
    }

    @Override
    public TraceRequest setBody(String body) {
        // The string is stored as the builder's URL.
        return applyUrl(body);
    }

    @Override
    public TraceRequest setConnectTimeout(int enabled) {
        // The value becomes the builder's connection timeout (timeoutConnSecond).
        return applyConnTimeout(enabled);
    }

    @Override
    public TraceRequest setCacheable(boolean retryCount) {
        // The flag switches the common-parameter option that isCanceled reads back.
        return applyCommonParam(retryCount);
    }

    @Override
    public NetResult<String, TraceRequest> executeForString() {
        return HttpClientImpl.wrapStringResult(client, request, builder.string());
    }

    @Override
    public NetResult<RawResponse, TraceRequest> executeForResponse() {
        return HttpClientImpl.wrapResponseResult(client, request, builder.response());
    }

    @Override
    public void setCallback(ResponseListener callback) {
        // The listener is wrapped in TraceJsonCallback, which passes on only an error code and
        // message or the body's "data" object. It goes through setJsonCallback, so it rides on the
        // TraceResultCallback path.
        setJsonCallback(new TraceJsonCallback(this, callback));
    }

    @Override
    public TraceRequest addParam(String key, String value) {
        return applyUrlParam(key, value);
    }

    @Override
    public TraceRequest setTag(Object tag) {
        return applyTag(tag);
    }

    @Override
    public TraceRequest setRetryCount(int enabled) {
        // The count is written to the builder's write timeout (timeoutWriteSecond).
        return applyWriteTimeout(enabled);
    }

    @Override
    public NetResult<JSONArray, TraceRequest> executeForArray() {
        return HttpClientImpl.wrapStringResult(client, request, builder.jsonArray());
    }

    @Override
    public void setArrayCallback(RequestCallback<JSONArray, TraceRequest> callback) {
        builder.jsonArray(new JsonArrayTraceCallback(this, callback));
    }

    @Override
    public Map<String, String> getCookies() {
        // Returns the builder's header map.
        return builder.headers();
    }

    @Override
    public void setHeadersCallback(RequestCallback<RawResponse, TraceRequest> callback) {
        // Raw responses go to RawTraceCallback, which does not forward progress.
        builder.response(new RawTraceCallback(this, callback));
    }

    @Override
    public void setStringCallback(RequestCallback<String, TraceRequest> callback) {
        builder.string(new StringTraceCallback(this, callback));
    }

    @Override
    public boolean isRunning() {
        // Reads the common-header flag that setDebug sets.
        return builder.enableCommonHeader();
    }

    @Override
    public Object getTag() {
        return builder.tag();
    }

    @Override
    public TraceRequest setDebug(boolean isDebug) {
        return applyCommonHeader(isDebug);
    }

    @Override
    public void setJsonResultCallback(RequestCallback<JSONObject, TraceRequest> callback) {
        builder.json(new TraceJsonObjectCallback(this, callback));
    }

    @Override
    public TraceRequest setReadTimeout(int retryCount) {
        // The value becomes the builder's read timeout (timeoutReadSecond).
        return applyReadTimeout(retryCount);
    }

    @Override
    public boolean isCanceled() {
        // Reads the common-parameter flag set by setCacheable.
        return builder.enableCommonParam();
    }

    @Override
    public Map<String, String> getParams() {
        return builder.urlParam();
    }

    @Override
    public String url() {
        return builder.url();
    }

    /**
     * Each apply method writes one builder field and returns this for chaining.
     */
    public TraceRequest applyAllowResponseNull(boolean allowed) {
        builder.allowResponseNull(allowed);
        return this;
    }

    public TraceRequest applyConnTimeout(int timeoutSecond) {
        builder.timeoutConnSecond(timeoutSecond);
        return this;
    }

    public TraceRequest applyReadTimeout(int timeoutSecond) {
        builder.timeoutReadSecond(timeoutSecond);
        return this;
    }

    public TraceRequest applyWriteTimeout(int timeoutSecond) {
        builder.timeoutWriteSecond(timeoutSecond);
        return this;
    }

    public TraceRequest applyHeader(String key, String value) {
        builder.header(key, value);
        return this;
    }

    public TraceRequest applyUrlParam(String key, String value) {
        builder.urlParam(key, value);
        return this;
    }

    public TraceRequest applyCommonHeader(boolean enable) {
        builder.enableCommonHeader(enable);
        return this;
    }

    public TraceRequest applyCommonParam(boolean enable) {
        builder.enableCommonParam(enable);
        return this;
    }

    public TraceRequest applyTag(Object tag) {
        builder.tag(tag);
        return this;
    }

    public TraceRequest applyUrl(String url) {
        builder.url(url);
        return this;
    }
}
