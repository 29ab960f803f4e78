/*
 * Adapts the network library's callback for an OkHeadBuilder request whose result is a JSONArray
 * to a RequestCallback. The library calls the generic onNet* hooks, and each one casts to
 * OkHeadBuilder and forwards to a typed handler. That handler first runs NetCallback's hook via
 * super and then, only when a callback is set, passes adapter.request instead of the library
 * builder. Start, progress and end are relayed with their values unchanged, while error and
 * success results go through HttpClientImpl.wrapStringResult.
 */
package com.ss.union.game.sdk.common.net;

import net.jalvovia.RequestCallback;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import org.json.JSONArray;

class JsonArrayRequestCallback extends NetCallback {

    public final RequestCallback callback;
    public final HeadRequestAdapter adapter;

    public JsonArrayRequestCallback(HeadRequestAdapter adapter, RequestCallback callback) {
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
        // Through super this reaches NetCallback's implementation; the unqualified onNetProgress
        // would dispatch to the override below and loop.
        super.onNetProgress(req, progress, netSpeed, total);
        if(callback != null) {
            callback.onProgress(adapter.request, progress, netSpeed, total);
        }
    }

    public void onEnd(OkHeadBuilder req) {
        super.onNetEnd(req);
        if(callback != null) {
            callback.onFinish(adapter.request);
        }
    }

    /**
     * The error response is converted by wrapStringResult, the same helper used for success.
     */
    public void onError(OkHeadBuilder req, NetResponse<JSONArray, OkHeadBuilder> error) {
        super.onNetError(req, error);
        if(callback != null) {
            callback.onError(adapter.request,
                    HttpClientImpl.wrapStringResult(adapter.client, adapter.request, error));
        }
    }

    public void onSuccess(OkHeadBuilder req, NetResponse<JSONArray, OkHeadBuilder> result) {
        super.onNetSuccess(req, result);
        if(callback != null) {
            callback.onSuccess(adapter.request,
                    HttpClientImpl.wrapStringResult(adapter.client, adapter.request, result));
        }
    }

    // The generic callbacks are routed to the typed handlers above.
    @Override
    public void onNetEnd(NetBuilder builder) {
        onEnd((OkHeadBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        // The raw NetResponse is passed on unchecked, so its body type is taken to be JSONArray.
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
