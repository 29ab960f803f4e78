/*
 * Forwards NetClient GET events for JSON envelope responses to a RequestCallback. Start, progress
 * and end are passed through after the base NetCallback method runs. The outcome, however, is
 * re-judged. An HTTP success goes to dispatchJsonResponseOf, which calls onSuccess only when the
 * body's message is "success". An HTTP error goes to dispatchJsonError, which takes error_code,
 * error_msg and logid from the body's data object.
 */
package com.ss.union.game.sdk.common.net;

import net.jalvovia.RequestCallback;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import org.json.JSONObject;

class JsonGetCallback extends NetCallback {
    public final GetRequestAdapter adapter;
    public final RequestCallback callback;

    public JsonGetCallback(GetRequestAdapter requestAdapter, RequestCallback callback) {
        adapter = requestAdapter;
        this.callback = callback;
    }

    @Override
    public void onNetProgress(NetBuilder netBuilder, float progress, float total, float networkSpeed) {
        // Each override casts to OkGetBuilder, so this callback only fits GET builders; any other
        // builder throws ClassCastException.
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


    public void handleError(OkGetBuilder netBuilder, NetResponse<JSONObject, OkGetBuilder> netResponse) {
        super.onNetError(netBuilder, netResponse);
        // There is no null check here because the dispatch method does nothing when callback is
        // null.
        HttpClientImpl.dispatchJsonError(adapter.client, adapter.request, netResponse, callback);
    }

    public void handleEnd(OkGetBuilder netBuilder) {
        super.onNetEnd(netBuilder);
        if (callback != null) {
            callback.onFinish(adapter.request);
        }
    }

    public void handleSuccess(OkGetBuilder netBuilder, NetResponse<JSONObject, OkGetBuilder> netResponse) {
        super.onNetSuccess(netBuilder, netResponse);
        // A successful HTTP exchange can still end in callback.onError; for example, a body of
        // {"message":"fail","data":{"error_code":3}} reports code 3.
        HttpClientImpl.dispatchJsonResponseOf(adapter.client, adapter.request, netResponse, callback);
    }
}
