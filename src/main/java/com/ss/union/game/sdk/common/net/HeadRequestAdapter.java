/*
 * Implements the HeadRequest interface over one OkHeadBuilder, which holds every request setting.
 * Each setter writes a builder field through an apply method and returns this for chaining, and
 * each getter reads a builder field back. The execute methods wrap the builder's json, string,
 * jsonArray or response result into a NetResult through HttpClientImpl. Each callback setter
 * registers on the builder an adapter class built from this object and the caller's callback.
 * Which builder field each setter and getter uses is noted at the method.
 */
package com.ss.union.game.sdk.common.net;

import net.jalvovia.HeadRequest;
import net.jalvovia.RequestCallback;
import net.jalvovia.ResponseListener;
import net.model.NetResult;
import net.model.RawResponse;

import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class HeadRequestAdapter extends HeadRequest {
    /**
     * Passed with every builder result to HttpClientImpl's wrap methods.
     */
    final HttpClientImpl client;
    private final OkHeadBuilder builder;
    /**
     * Always refers to this object; it is the HeadRequest handed to HttpClientImpl along with each
     * result.
     */
    public HeadRequest request = this;

    public HeadRequestAdapter(HttpClientImpl client, OkHeadBuilder builder) {
        this.client = client;
        this.builder = builder;
    }

    @Override
    public NetResult<JSONObject, HeadRequest> executeForJson() {
        // Wraps what builder.json() returns, with the client and this request, into a JSON object
        // NetResult; executeForString and executeForArray follow the same pattern with the
        // builder's other result modes.
        return HttpClientImpl.wrapStringResult(client, request, builder.json());
    }

    @Override
    public void setJsonCallback(RequestCallback<JSONObject, HeadRequest> callback) {
        // Both setJsonCallback and setJsonResultCallback register through builder.json, with
        // ParsedJsonRequestCallback here and JsonObjectRequestCallback there.
        builder.json(new ParsedJsonRequestCallback(this, callback));
    }

    @Override
    public HeadRequest setRetry(boolean retry) {
        // The retry flag is written to the builder's allowResponseNull setting.
        return applyAllowResponseNull(retry);
    }

    @Override
    public HeadRequest addHeader(String key, String value) {
        return applyHeader(key, value);
    }

    @Override
    public HeadRequest setBody(String body) {
        // The given string is stored as the builder's URL through applyUrl.
        return applyUrl(body);
    }

    @Override
    public HeadRequest setConnectTimeout(int enabled) {
        // The value becomes the builder's connection timeout (timeoutConnSecond).
        return applyConnTimeout(enabled);
    }

    @Override
    public HeadRequest setCacheable(boolean retryCount) {
        // The flag switches the builder's common-parameter option, which isCanceled reads back.
        return applyCommonParam(retryCount);
    }

    @Override
    public NetResult<String, HeadRequest> executeForString() {
        return HttpClientImpl.wrapStringResult(client, request, builder.string());
    }

    @Override
    public NetResult<RawResponse, HeadRequest> executeForResponse() {
        // The only execute method that uses wrapResponseResult, matching its RawResponse result
        // type.
        return HttpClientImpl.wrapResponseResult(client, request, builder.response());
    }

    @Override
    public void setCallback(ResponseListener callback) {
        // Wraps the listener in a HeadJsonCallback, which reduces results to an error code and
        // message or the body's "data" object, and registers it through setJsonCallback.
        setJsonCallback(new HeadJsonCallback(this, callback));
    }

    @Override
    public HeadRequest addParam(String key, String value) {
        return applyUrlParam(key, value);
    }

    @Override
    public HeadRequest setTag(Object tag) {
        return applyTag(tag);
    }

    @Override
    public HeadRequest setRetryCount(int enabled) {
        // The count is written to the builder's write timeout (timeoutWriteSecond).
        return applyWriteTimeout(enabled);
    }

    @Override
    public NetResult<JSONArray, HeadRequest> executeForArray() {
        return HttpClientImpl.wrapStringResult(client, request, builder.jsonArray());
    }

    @Override
    public void setArrayCallback(RequestCallback<JSONArray, HeadRequest> callback) {
        builder.jsonArray(new JsonArrayRequestCallback(this, callback));
    }

    @Override
    public Map<String, String> getCookies() {
        // Returns the builder's header map.
        return builder.headers();
    }

    @Override
    public void setHeadersCallback(RequestCallback<RawResponse, HeadRequest> callback) {
        builder.response(new HeadRequestCallback(this, callback));
    }

    @Override
    public void setStringCallback(RequestCallback<String, HeadRequest> callback) {
        builder.string(new StringRequestCallback(this, callback));
    }

    @Override
    public boolean isRunning() {
        // Reads the builder's common-header flag, which setDebug sets.
        return builder.enableCommonHeader();
    }

    @Override
    public Object getTag() {
        return builder.tag();
    }

    @Override
    public HeadRequest setDebug(boolean isDebug) {
        return applyCommonHeader(isDebug);
    }

    @Override
    public void setJsonResultCallback(RequestCallback<JSONObject, HeadRequest> callback) {
        builder.json(new JsonObjectRequestCallback(this, callback));
    }

    @Override
    public HeadRequest setReadTimeout(int retryCount) {
        // The value becomes the builder's read timeout (timeoutReadSecond).
        return applyReadTimeout(retryCount);
    }

    @Override
    public boolean isCanceled() {
        // Reads the builder's common-parameter flag, which setCacheable sets.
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
     * Each apply method writes one builder field and returns this, so the public setters above can
     * chain calls.
     */
    public HeadRequest applyAllowResponseNull(boolean allowed) {
        builder.allowResponseNull(allowed);
        return this;
    }

    public HeadRequest applyConnTimeout(int timeoutSecond) {
        builder.timeoutConnSecond(timeoutSecond);
        return this;
    }

    public HeadRequest applyReadTimeout(int timeoutSecond) {
        builder.timeoutReadSecond(timeoutSecond);
        return this;
    }

    public HeadRequest applyWriteTimeout(int timeoutSecond) {
        builder.timeoutWriteSecond(timeoutSecond);
        return this;
    }

    public HeadRequest applyHeader(String key, String value) {
        builder.header(key, value);
        return this;
    }

    public HeadRequest applyUrlParam(String key, String value) {
        builder.urlParam(key, value);
        return this;
    }

    public HeadRequest applyCommonHeader(boolean enable) {
        builder.enableCommonHeader(enable);
        return this;
    }

    public HeadRequest applyCommonParam(boolean enable) {
        builder.enableCommonParam(enable);
        return this;
    }

    public HeadRequest applyTag(Object tag) {
        builder.tag(tag);
        return this;
    }

    public HeadRequest applyUrl(String url) {
        builder.url(url);
        return this;
    }
}
