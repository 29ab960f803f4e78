/*
 * Adapts the network library's callback for an OkHeadBuilder request to a RequestCallback that
 * receives raw Response results. Each generic onNet* override casts the builder and calls a typed
 * handler. That handler runs NetCallback's own hook first and then, if a callback exists, reports
 * adapter.request to it.
 */
package com.ss.union.game.sdk.common.net;

import net.jalvovia.RequestCallback;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Response;

class HeadRequestCallback extends NetCallback {

    /**
     * Null is allowed; the base NetCallback hooks still run without it.
     */
    public final RequestCallback callback;
    public final HeadRequestAdapter adapter;

    public HeadRequestCallback(HeadRequestAdapter adapter, RequestCallback callback) {
        this.adapter = adapter;
        this.callback = callback;
    }

    public void onStart(OkHeadBuilder req) {
        // This must stay super: calling onNetStart on this would re-enter the override below and
        // recurse without end.
        super.onNetStart(req);
        if(callback != null) {
            callback.onStart(adapter.request);
        }
    }

    public void onEnd(OkHeadBuilder req) {
        super.onNetEnd(req);
        if(callback  != null) {
            callback.onFinish(adapter.request);
        }
    }

    public void onError(OkHeadBuilder req, NetResponse<Response, OkHeadBuilder> error) {
        super.onNetError(req, error);
        if(callback != null) {
            // Errors and successes both go through wrapResponseResult, so the callback sees one
            // result type.
            callback.onError(adapter.request,
                    HttpClientImpl.wrapResponseResult(adapter.client, adapter.request, error));
        }
    }

    public void onSuccess(OkHeadBuilder req, NetResponse<Response, OkHeadBuilder> result) {
        super.onNetSuccess(req, result);
        if(callback != null) {
            callback.onSuccess(adapter.request,
                    HttpClientImpl.wrapResponseResult(adapter.client, adapter.request, result));
        }
    }

    // The generic callbacks are routed to the typed handlers above.
    @Override
    public void onNetEnd(NetBuilder builder) {
        // The cast throws ClassCastException if a builder that is not an OkHeadBuilder arrives.
        onEnd((OkHeadBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        onError((OkHeadBuilder) builder, response);
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        onStart((OkHeadBuilder) builder);
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        onSuccess((OkHeadBuilder) builder, response);
    }
}
