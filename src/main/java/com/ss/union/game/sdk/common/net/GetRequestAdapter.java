/*
 * Adapts a GET request builder to the GetRequest API: every setter writes into the wrapped
 * OkGetBuilder and returns the adapter, so configuration chains through one object. The execute*
 * methods run the builder for a string, JSON object, JSON array or raw response and hand that
 * outcome, with the client and request, to an HttpClientImpl wrap helper that builds the
 * NetResult. The set*Callback methods instead give the builder a per-type callback built around
 * this adapter, so asynchronous results report against the same request. Some overrides map onto
 * builder settings directly; for example, isCanceled returns the common-param flag and isRunning
 * returns the common-header flag.
 */
package com.ss.union.game.sdk.common.net;

import net.jalvovia.GetRequest;
import net.jalvovia.RequestCallback;
import net.jalvovia.ResponseListener;

import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import net.model.NetResult;
import net.model.RawResponse;

/** Exposes an {@link OkGetBuilder} through the {@link GetRequest} API. */
class GetRequestAdapter extends GetRequest {
    /**
     * Set to this in the constructor and passed as the request in every synchronous result; it is
     * public and not final, so a reassignment changes which request those results carry.
     */
    public GetRequest request;
    /**
     * Passed to the HttpClientImpl wrap helpers with each synchronous result.
     */
    public final HttpClientImpl client;
    /**
     * Holds all request state; the adapter keeps none of its own, so url, getTag, getParams and
     * getCookies read straight from it.
     */
    public final OkGetBuilder builder;

    public GetRequestAdapter(HttpClientImpl client, OkGetBuilder builder) {
        this.request = this;
        this.client = client;
        this.builder = builder;
    }

    /**
     * The Request2 overrides forward to the set* methods, which return this, so chained calls
     * stay on the adapter.
     */
    @Override
    public GetRequest setDebug(boolean enabled) {
        return setCommonHeaderEnabled(enabled);
    }

    /**
     * Alias of setConnectTimeout; the value goes to the builder's timeoutConnSecond.
     */
    public GetRequest connectTimeout(int timeout) {
        return setConnectTimeout(timeout);
    }

    @Override
    public String url() {
        return builder.url();
    }

    @Override
    public NetResult<String, GetRequest> executeForString() {
        // Runs the request through builder.string() and wraps the outcome; the JSON object and
        // JSON array results use the same wrapper.
        return HttpClientImpl.wrapStringResult(this.client, this.request, builder.string());
    }

    @Override
    public NetResult<JSONObject, GetRequest> executeForJson() {
        return HttpClientImpl.wrapStringResult(this.client, this.request, builder.json());
    }

    @Override
    public void setStringCallback(RequestCallback<String, GetRequest> callback) {
        // Registers an asynchronous string callback; passing the adapter lets the callback report
        // against this request.
        builder.string(new StringGetCallback(this, callback));
    }

    public GetRequest setCommonHeaderEnabled(boolean enabled) {
        builder.enableCommonHeader(enabled);
        return this;
    }

    public GetRequest setReadTimeout(int timeout) {
        builder.timeoutReadSecond(timeout);
        return this;
    }

    @Override
    public void setCallback(ResponseListener callback) {
        // The listener is wrapped in a ResultCallbackAdapter and registered through
        // setJsonCallback, so it receives JSON object results.
        setJsonCallback(new ResultCallbackAdapter(this, callback));
    }

    public GetRequest readTimeout(int timeout) {
        return setReadTimeout(timeout);
    }

    public GetRequest setUrlParam(String key, String value) {
        builder.urlParam(key, value);
        return this;
    }

    @Override
    public GetRequest setCacheable(boolean enabled) {
        // Sets the builder's common-param flag, the same flag that isCanceled reads back.
        return setCommonParamEnabled(enabled);
    }

    @Override
    public boolean isCanceled() {
        // Returns the common-param flag, so after setCacheable(true) this reports true.
        return builder.enableCommonParam();
    }

    /**
     * Raw responses go through wrapResponseResult, while the parsed types use wrapStringResult.
     */
    @Override
    public NetResult<RawResponse, GetRequest> executeForResponse() {
        return HttpClientImpl.wrapResponseResult(this.client, this.request, builder.response());
    }

    @Override
    public void setHeadersCallback(RequestCallback<RawResponse, GetRequest> callback) {
        builder.response(new RawGetCallback(this, callback));
    }

    public GetRequest tag(Object tag) {
        return setTag(tag);
    }

    @Override
    public void setArrayCallback(RequestCallback<JSONArray, GetRequest> callback) {
        builder.jsonArray(new JsonArrayGetCallback(this, callback));
    }

    @Override
    public NetResult<JSONArray, GetRequest> executeForArray() {
        return HttpClientImpl.wrapStringResult(this.client, this.request, builder.jsonArray());
    }

    @Override
    public boolean isRunning() {
        // Returns the common-header flag that setDebug and setCommonHeaderEnabled write.
        return builder.enableCommonHeader();
    }

    public GetRequest setUrl(String url) {
        builder.url(url);
        return this;
    }

    public GetRequest setWriteTimeout(int timeout) {
        builder.timeoutWriteSecond(timeout);
        return this;
    }

    @Override
    public GetRequest setBody(String url) {
        // The string is stored as the request URL through setUrl.
        return setUrl(url);
    }

    @Override
    public GetRequest addParam(String key, String value) {
        return setUrlParam(key, value);
    }

    @Override
    public void setJsonCallback(RequestCallback<JSONObject, GetRequest> callback) {
        // Uses JsonGetCallback, while setJsonResultCallback passes a JsonObjectGetCallback to the
        // same builder.json entry point.
        builder.json(new JsonGetCallback(this, callback));
    }

    @Override
    public void setJsonResultCallback(RequestCallback<JSONObject, GetRequest> callback) {
        builder.json(new JsonObjectGetCallback(this, callback));
    }

    @Override
    public Object getTag() {
        return builder.tag();
    }

    public GetRequest setTag(Object tag) {
        builder.tag(tag);
        return this;
    }

    @Override
    public GetRequest setRetryCount(int timeout) {
        // The count is passed on as the write timeout through setWriteTimeout.
        return setWriteTimeout(timeout);
    }

    @Override
    public GetRequest addHeader(String key, String value) {
        return setHeader(key, value);
    }

    public GetRequest setConnectTimeout(int timeout) {
        builder.timeoutConnSecond(timeout);
        return this;
    }

    @Override
    public Map<String, String> getParams() {
        // Returns the builder's URL-parameter map, which holds the pairs added by addParam and
        // setUrlParam.
        return builder.urlParam();
    }

    @Override
    public Map<String, String> getCookies() {
        // Returns the builder's header map, so pairs added through addHeader or setHeader appear
        // here.
        return builder.headers();
    }

    public GetRequest setHeader(String key, String value) {
        builder.header(key, value);
        return this;
    }

    @Override
    public GetRequest setRetry(boolean allow) {
        // The flag is passed to the builder as allowResponseNull.
        return setAllowResponseNull(allow);
    }

    public GetRequest setAllowResponseNull(boolean allow) {
        builder.allowResponseNull(allow);
        return this;
    }

    public GetRequest setCommonParamEnabled(boolean enabled) {
        builder.enableCommonParam(enabled);
        return this;
    }
}
