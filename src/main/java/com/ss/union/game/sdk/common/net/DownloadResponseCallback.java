/*
 * Adapts network-library events to the SDK's RequestCallback when the result is a raw okhttp
 * Response rather than a parsed body. Each raw onNet* override casts the builder and calls a typed
 * notify* method. That method runs the NetCallback handler and then, if a listener exists, reports
 * against wrapper.request. Responses are converted with HttpClientImpl.wrapResponseResult, not the
 * string converter used by the other adapters.
 */
package com.ss.union.game.sdk.common.net;

import net.jalvovia.RequestCallback;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Response;

class DownloadResponseCallback extends NetCallback {
    private final NetRequestWrapper wrapper;
    /**
     * Nullable listener; when absent, only the superclass handlers see events.
     */
    private final RequestCallback callback;

    DownloadResponseCallback(NetRequestWrapper wrapper, RequestCallback callback) {
        this.wrapper = wrapper;
        this.callback = callback;
    }

    public void notifyStart(OkDownloadBuilder request) {
        // Calling through super. reaches NetCallback's version; without it the call would dispatch
        // back to the override and loop.
        super.onNetStart(request);
        if (callback != null) {
            callback.onStart(wrapper.request);
        }
    }

    public void notifyError(OkDownloadBuilder request, NetResponse<Response, OkDownloadBuilder> response) {
        super.onNetError(request, response);
        if (callback != null) {
            // The listener receives a NetResult built from the library response, paired with the
            // wrapper's request instead of the library builder.
            callback.onError(wrapper.request, HttpClientImpl.wrapResponseResult(wrapper.client, wrapper.request, response));
        }
    }

    public void notifyEnd(OkDownloadBuilder request) {
        super.onNetEnd(request);
        if (callback != null) {
            callback.onFinish(wrapper.request);
        }
    }

    public void notifySuccess(OkDownloadBuilder request, NetResponse<Response, OkDownloadBuilder> response) {
        super.onNetSuccess(request, response);
        if (callback != null) {
            callback.onSuccess(wrapper.request, HttpClientImpl.wrapResponseResult(wrapper.client, wrapper.request, response));
        }
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        notifyEnd((OkDownloadBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        // The unchecked cast needs an OkDownloadBuilder; another NetBuilder subtype would throw
        // here.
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
