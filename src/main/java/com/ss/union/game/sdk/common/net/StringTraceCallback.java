/*
 * Relays NetCallback events for a text response on a trace request to a RequestCallback;
 * TraceRequestAdapter.setStringCallback registers it. Start, progress, error, success and end each
 * cast the builder to OkTraceBuilder and run the base handling. Then, when a callback is present,
 * they report the adapter's request to it. Error and success responses become NetResult values
 * through HttpClientImpl.wrapStringResult with the adapter's client and request.
 */
package com.ss.union.game.sdk.common.net;

import net.jalvovia.RequestCallback;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

class StringTraceCallback extends NetCallback {
    private final TraceRequestAdapter adapter;
    /**
     * Nullable; a null callback leaves only the base NetCallback handling.
     */
    private final RequestCallback callback;

    public StringTraceCallback(TraceRequestAdapter adapter, RequestCallback callback) {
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
    public void onNetProgress(NetBuilder builder, float speed, float progress, float total) {
        this.handleProgress((OkTraceBuilder) builder, speed, progress, total);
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
            // The request reported is adapter.request, the TraceRequest, not the OkTraceBuilder
            // that fired the event.
            callback.onStart(adapter.request);
        }
    }

    public void handleProgress(OkTraceBuilder builder, float speed, float progress, float total) {
        super.onNetProgress(builder, speed, progress, total);
        if (callback != null) {
            // speed, progress and total pass through unchanged; no scaling happens here.
            callback.onProgress(adapter.request, speed, progress, total);
        }
    }

    public void handleError(OkTraceBuilder builder, NetResponse<String, OkTraceBuilder> response) {
        // The base onNetError runs before the callback hears of the error, here and in every other
        // handle method.
        super.onNetError(builder, response);
        if (callback != null) {
            // The failed response is wrapped the same way as a successful one, so the callback
            // reads code and message from a NetResult.
            callback.onError(adapter.request, HttpClientImpl.wrapStringResult(adapter.client, adapter.request, response));
        }
    }

    public void handleEnd(OkTraceBuilder builder) {
        super.onNetEnd(builder);
        if (callback != null) {
            callback.onFinish(adapter.request);
        }
    }

    public void handleSuccess(OkTraceBuilder builder, NetResponse<String, OkTraceBuilder> response) {
        super.onNetSuccess(builder, response);
        if (callback != null) {
            callback.onSuccess(adapter.request, HttpClientImpl.wrapStringResult(adapter.client, adapter.request, response));
        }
    }
}
