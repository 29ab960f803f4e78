/*
 * Forwards network events for an OkHeadBuilder request with a JSONObject body to a
 * RequestCallback. The generic onNet* overrides cast the builder and call typed handlers, and each
 * handler runs NetCallback's own hook through super first. Start, progress and end notify the
 * callback directly with adapter.request when it is non-null. Error and success instead pass the
 * callback, with no null check here, to HttpClientImpl.dispatchJsonError and
 * dispatchJsonResponseOf.
 */
package com.ss.union.game.sdk.common.net;

import net.jalvovia.RequestCallback;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import org.json.JSONObject;

class ParsedJsonRequestCallback extends NetCallback {

    public final RequestCallback callback;
    public final HeadRequestAdapter adapter;

    public ParsedJsonRequestCallback(HeadRequestAdapter adapter,
                              RequestCallback callback) {
        this.adapter = adapter;
        this.callback = callback;
    }

    public void onStart(OkHeadBuilder req) {
        super.onNetStart(req);
        if(callback != null) {
            callback.onStart(adapter.request);
        }
    }

    public void onProgress(OkHeadBuilder req, float progress, float netSpeed, float total) {
        super.onNetProgress(req, progress, netSpeed, total);
        if(callback != null) {
            callback.onProgress(adapter.request, progress, netSpeed, total);
        }
    }

    public void onEnd(OkHeadBuilder req) {
        // super is required; onNetEnd on this would dispatch back to the override below.
        super.onNetEnd(req);
        if(callback != null) {
            callback.onFinish(adapter.request);
        }
    }

    /**
     * The callback is passed as it is, possibly null, so what happens without a callback on this
     * path rests with dispatchJsonError.
     */
    public void onError(OkHeadBuilder req, NetResponse<JSONObject, OkHeadBuilder> error) {
        super.onNetError(req, error);
        HttpClientImpl.dispatchJsonError(adapter.client, adapter.request, error, callback);
    }

    public void onSuccess(OkHeadBuilder req, NetResponse<JSONObject, OkHeadBuilder> result) {
        super.onNetSuccess(req, result);
        // Success is likewise routed through dispatchJsonResponseOf with the adapter's client and
        // request.
        HttpClientImpl.dispatchJsonResponseOf(adapter.client, adapter.request, result, callback);
    }

    // The generic callbacks are routed to the typed handlers above.
    @Override
    public void onNetEnd(NetBuilder builder) {
        onEnd((OkHeadBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        onError((OkHeadBuilder) builder, response);
    }

    @Override
    public void onNetProgress(NetBuilder builder, float progress, float netSpeed, float total) {
        onProgress((OkHeadBuilder) builder, progress, netSpeed, total);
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
