/*
 * Relays NetCallback events for a raw response on a trace request to a RequestCallback;
 * TraceRequestAdapter.setHeadersCallback registers it. Each override casts the builder to
 * OkTraceBuilder and calls a handle method. That method runs the base handling first, then reports
 * the adapter's request if a callback exists. Success and error wrap the raw Response with
 * HttpClientImpl.wrapResponseResult. onNetProgress is not overridden, so progress events stay with
 * NetCallback's own handling and never reach the callback.
 */
package com.ss.union.game.sdk.common.net;

import net.jalvovia.RequestCallback;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Response;

/**
 * 将NetCallback回调转适配到RequestCallback接口回调
 */
class RawTraceCallback extends NetCallback {
    private final TraceRequestAdapter adapter;
    /**
     * Nullable; every handle method tests it, leaving only the base handling when it is null.
     */
    private final RequestCallback callback;

    public RawTraceCallback(TraceRequestAdapter adapter, RequestCallback callback) {
        this.adapter = adapter;
        this.callback = callback;
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        this.handleEnd((OkTraceBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        this.handleError((OkTraceBuilder) builder, response);
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        this.handleStart((OkTraceBuilder) builder);
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        this.handleSuccess((OkTraceBuilder) builder, response);
    }

    public void handleStart(OkTraceBuilder builder) {
        super.onNetStart(builder);
        if (callback != null) {
            callback.onStart(adapter.request);
        }
    }

    public void handleError(OkTraceBuilder builder, NetResponse<Response, OkTraceBuilder> response) {
        super.onNetError(builder, response);
        if (callback != null) {
            // Both outcomes use wrapResponseResult, so the callback receives a NetResult built
            // from the raw Response whether the request failed or succeeded.
            callback.onError(adapter.request, HttpClientImpl.wrapResponseResult(adapter.client, adapter.request, response));
        }
    }

    public void handleEnd(OkTraceBuilder builder) {
        super.onNetEnd(builder);
        if (callback != null) {
            callback.onFinish(adapter.request);
        }
    }

    public void handleSuccess(OkTraceBuilder builder, NetResponse<Response, OkTraceBuilder> response) {
        super.onNetSuccess(builder, response);
        if (callback != null) {
            callback.onSuccess(adapter.request, HttpClientImpl.wrapResponseResult(adapter.client, adapter.request, response));
        }
    }
}
