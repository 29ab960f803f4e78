/*
 * Adapts JSON-object responses for NetRequestWrapper.setJsonCallback and, through it, setCallback.
 * Start, end and progress are forwarded to the listener the same way as in the other adapters.
 * Errors and successes are instead handed, listener and all, to HttpClientImpl.dispatchJsonError
 * and dispatchJsonResponseOf. In every case NetCallback's own handler runs first, reached through
 * super.
 */
package com.ss.union.game.sdk.common.net;

import net.jalvovia.RequestCallback;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import org.json.JSONObject;

class JsonResultCallback extends NetCallback {
    private final NetRequestWrapper wrapper;
    /**
     * Nullable; the start, end and progress forwards check it, but the dispatch calls receive it
     * unchecked.
     */
    private final RequestCallback callback;

    JsonResultCallback(NetRequestWrapper wrapper, RequestCallback callback) {
        this.wrapper = wrapper;
        this.callback = callback;
    }

    public void notifyStart(OkDownloadBuilder request) {
        super.onNetStart(request);
        if (callback != null) {
            callback.onStart(wrapper.request);
        }
    }

    public void notifyError(OkDownloadBuilder request, NetResponse<JSONObject, OkDownloadBuilder> response) {
        super.onNetError(request, response);
        // No null check here: the listener is passed as is to HttpClientImpl.dispatchJsonError,
        // which decides what to report.
        HttpClientImpl.dispatchJsonError(wrapper.client, wrapper.request, response, callback);
    }

    public void notifyEnd(OkDownloadBuilder request) {
        super.onNetEnd(request);
        if (callback != null) {
            callback.onFinish(wrapper.request);
        }
    }

    public void notifySuccess(OkDownloadBuilder request, NetResponse<JSONObject, OkDownloadBuilder> response) {
        super.onNetSuccess(request, response);
        // Success goes through HttpClientImpl.dispatchJsonResponseOf rather than a direct
        // onSuccess call, so that method decides which listener event the body produces.
        HttpClientImpl.dispatchJsonResponseOf(wrapper.client, wrapper.request, response, callback);
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        notifyEnd((OkDownloadBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        // The cast expects an OkDownloadBuilder; any other builder throws ClassCastException.
        notifyError((OkDownloadBuilder) builder, response);
    }

    @Override
    public void onNetProgress(NetBuilder builder, float speed, float progress, float size) {
        notifyProgress((OkDownloadBuilder) builder, speed, progress, size);
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        notifyStart((OkDownloadBuilder) builder);
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        notifySuccess((OkDownloadBuilder) builder, response);
    }

    public void notifyProgress(OkDownloadBuilder request, float speed, float progress, float size) {
        super.onNetProgress(request, speed, progress, size);
        if (callback != null) {
            callback.onProgress(wrapper.request, speed, progress, size);
        }
    }
}
