/*
 * Forwards NetClient GET events for a String payload to a RequestCallback, reporting each against
 * adapter.request. Each NetCallback override casts the builder to OkGetBuilder and delegates to a
 * handle method, which first runs the base NetCallback behaviour and then forwards if a callback
 * was supplied. Both outcomes are wrapped by wrapStringResult, so the text reaches the caller
 * unchanged and success is decided by NetClient alone.
 */
package com.ss.union.game.sdk.common.net;

import net.jalvovia.RequestCallback;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

class StringGetCallback extends NetCallback {
    public final GetRequestAdapter adapter;
    /**
     * May be null; each handle method checks it before forwarding.
     */
    public final RequestCallback callback;

    public StringGetCallback(GetRequestAdapter requestAdapter, RequestCallback callback) {
        adapter = requestAdapter;
        this.callback = callback;
    }

    @Override
    public void onNetProgress(NetBuilder netBuilder, float progress, float total, float networkSpeed) {
        // The cast means only GET builders may carry this callback; others throw
        // ClassCastException.
        handleProgress((OkGetBuilder) netBuilder, progress, total, networkSpeed);
    }

    @Override
    public void onNetEnd(NetBuilder netBuilder) {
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
        // super runs first, so the base behaviour happens even with no callback.
        super.onNetStart(netBuilder);
        if (callback != null) {
            callback.onStart(adapter.request);
        }
    }

    public void handleProgress(OkGetBuilder netBuilder, float progress, float total, float networkSpeed) {
        super.onNetProgress(netBuilder, progress, total, networkSpeed);
        if (callback != null) {
            callback.onProgress(adapter.request, progress, total, networkSpeed);
        }
    }


    public void handleError(OkGetBuilder netBuilder, NetResponse<String, OkGetBuilder> netResponse) {
        super.onNetError(netBuilder, netResponse);
        if (callback != null) {
            // The error result holds the NetResponse fields as copied, including any body text.
            callback.onError(adapter.request, HttpClientImpl.wrapStringResult(adapter.client, adapter.request, netResponse));
        }
    }

    public void handleEnd(OkGetBuilder netBuilder) {
        super.onNetEnd(netBuilder);
        if (callback != null) {
            callback.onFinish(adapter.request);
        }
    }

    public void handleSuccess(OkGetBuilder netBuilder, NetResponse<String, OkGetBuilder> netResponse) {
        super.onNetSuccess(netBuilder, netResponse);
        if (callback != null) {
            // The string body becomes the result's data with no parsing or envelope check.
            callback.onSuccess(adapter.request, HttpClientImpl.wrapStringResult(adapter.client, adapter.request, netResponse));
        }
    }
}
