/*
 * Forwards GET events to a RequestCallback when the caller wants the okhttp Response itself.
 * Start, end and both outcomes are forwarded after the base NetCallback method runs. onNetProgress
 * is not overridden, so progress stays with the base class and is not forwarded. Results go
 * through wrapResponseResult, which wraps the Response in a RawResponse next to the copied status
 * fields.
 */
package com.ss.union.game.sdk.common.net;

import net.jalvovia.RequestCallback;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Response;

class RawGetCallback extends NetCallback {
    public final GetRequestAdapter adapter;
    public final RequestCallback callback;

    public RawGetCallback(GetRequestAdapter requestAdapter, RequestCallback callback) {
        adapter = requestAdapter;
        this.callback = callback;
    }

    @Override
    public void onNetEnd(NetBuilder netBuilder) {
        // Casting to OkGetBuilder limits this callback to GET builders.
        handleEnd((OkGetBuilder) netBuilder);
    }

    @Override
    public void onNetError(NetBuilder netBuilder, NetResponse netResponse) {
        handleError((OkGetBuilder) netBuilder, netResponse);
    }

    @Override
    public void onNetStart(NetBuilder netBuilder) {
        handleStart((OkGetBuilder) netBuilder);
    }

    @Override
    public void onNetSuccess(NetBuilder netBuilder, NetResponse netResponse) {
        handleSuccess((OkGetBuilder) netBuilder, netResponse);

    }

    public void handleStart(OkGetBuilder netBuilder) {
        super.onNetStart(netBuilder);
        if (callback != null) {
            callback.onStart(adapter.request);
        }
    }

    public void handleError(OkGetBuilder netBuilder, NetResponse<Response, OkGetBuilder> netResponse) {
        super.onNetError(netBuilder, netResponse);
        if (callback != null) {
            // An error also goes through wrapResponseResult, so the RawResponse wraps whatever
            // Response the NetResponse holds.
            callback.onError(adapter.request, HttpClientImpl.wrapResponseResult(adapter.client, adapter.request, netResponse));
        }
    }

    public void handleEnd(OkGetBuilder netBuilder) {
        super.onNetEnd(netBuilder);
        if (callback != null) {
            callback.onFinish(adapter.request);
        }
    }

    public void handleSuccess(OkGetBuilder netBuilder, NetResponse<Response, OkGetBuilder> netResponse) {
        super.onNetSuccess(netBuilder, netResponse);
        if (callback != null) {
            // Success and error build their results the same way; only the callback method
            // differs.
            callback.onSuccess(adapter.request, HttpClientImpl.wrapResponseResult(adapter.client, adapter.request, netResponse));
        }
    }
}
