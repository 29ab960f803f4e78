/*
 * Relays NetCallback events for the JSON object result of a trace request;
 * TraceRequestAdapter.setJsonCallback registers it. Start, progress and end cast the builder to
 * OkTraceBuilder and run the base handling. Then, if a callback exists, they report the adapter's
 * request. Error and success also run the base handling first. They then hand the client, request,
 * unwrapped NetResponse and callback to HttpClientImpl.dispatchJsonError or
 * dispatchJsonResponseOf, which decide what the callback receives.
 */
package com.ss.union.game.sdk.common.net;

import net.jalvovia.RequestCallback;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import org.json.JSONObject;

class TraceResultCallback extends NetCallback {
    private final TraceRequestAdapter adapter;
    /**
     * Nullable; start, progress and end test it here, while the outcome handlers pass it on
     * untested.
     */
    private final RequestCallback callback;

    public TraceResultCallback(TraceRequestAdapter adapter, RequestCallback callback) {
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
            // The request reported is adapter.request, the TraceRequest, not the builder.
            callback.onStart(adapter.request);
        }
    }

    public void handleProgress(OkTraceBuilder builder, float speed, float progress, float total) {
        super.onNetProgress(builder, speed, progress, total);
        if (callback != null) {
            callback.onProgress(adapter.request, speed, progress, total);
        }
    }

    public void handleError(OkTraceBuilder builder, NetResponse<JSONObject, OkTraceBuilder> response) {
        super.onNetError(builder, response);
        // Unlike the other handlers, this one passes the callback to HttpClientImpl without a null
        // check, together with the unwrapped response.
        HttpClientImpl.dispatchJsonError(adapter.client, adapter.request, response, callback);
    }

    public void handleEnd(OkTraceBuilder builder) {
        super.onNetEnd(builder);
        if (callback != null) {
            callback.onFinish(adapter.request);
        }
    }

    public void handleSuccess(OkTraceBuilder builder, NetResponse<JSONObject, OkTraceBuilder> response) {
        super.onNetSuccess(builder, response);
        // The success response is not wrapped here; dispatchJsonResponseOf receives it as is,
        // along with the callback.
        HttpClientImpl.dispatchJsonResponseOf(adapter.client, adapter.request, response, callback);
    }
}
