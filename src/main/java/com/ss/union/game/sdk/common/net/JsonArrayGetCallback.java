/*
 * Forwards NetClient events for a GET whose payload is a JSONArray to a RequestCallback. Each
 * NetCallback override casts the builder to OkGetBuilder and delegates to a matching handle
 * method. That method runs the base NetCallback behaviour first, then reports against
 * adapter.request if a callback was given. Both outcomes use wrapStringResult, so the array
 * reaches the caller unchanged and no envelope check re-judges success.
 */
package com.ss.union.game.sdk.common.net;

import net.jalvovia.RequestCallback;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import org.json.JSONArray;

class JsonArrayGetCallback extends NetCallback {
    /**
     * Supplies both the request reported to the callback and the client used to build results.
     */
    public final GetRequestAdapter adapter;
    public final RequestCallback callback;

    public JsonArrayGetCallback(GetRequestAdapter requestAdapter, RequestCallback callback) {
        adapter = requestAdapter;
        this.callback = callback;
    }

    @Override
    public void onNetProgress(NetBuilder netBuilder, float progress, float total, float networkSpeed) {
        // The cast means this callback must be attached only to GET builders; any other builder
        // type throws ClassCastException.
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
        // super runs before the null check, so the base behaviour happens even when no callback
        // was supplied.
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


    public void handleError(OkGetBuilder netBuilder, NetResponse<JSONArray, OkGetBuilder> netResponse) {
        super.onNetError(netBuilder, netResponse);
        if (callback != null) {
            // The error result carries exactly the fields NetClient put in the NetResponse; the
            // body is not parsed for error_code here.
            callback.onError(adapter.request, HttpClientImpl.wrapStringResult(adapter.client, adapter.request, netResponse));
        }
    }

    public void handleEnd(OkGetBuilder netBuilder) {
        super.onNetEnd(netBuilder);
        if (callback != null) {
            callback.onFinish(adapter.request);
        }
    }

    public void handleSuccess(OkGetBuilder netBuilder, NetResponse<JSONArray, OkGetBuilder> netResponse) {
        super.onNetSuccess(netBuilder, netResponse);
        if (callback != null) {
            // An HTTP success is reported as success without looking at the array's contents.
            callback.onSuccess(adapter.request, HttpClientImpl.wrapStringResult(adapter.client, adapter.request, netResponse));
        }
    }
}
