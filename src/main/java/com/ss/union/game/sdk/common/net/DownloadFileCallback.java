/*
 * Adapts network-library download events to the SDK's RequestCallback when the result is a File.
 * The library calls the raw onNet* overrides, each casts the builder and forwards to a typed
 * notify* method. That method runs NetCallback's own handler first and then reports to the
 * listener against wrapper.request. Error and success responses become NetResults through
 * HttpClientImpl.wrapStringResult.
 */
package com.ss.union.game.sdk.common.net;

import net.jalvovia.RequestCallback;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import java.io.File;

class DownloadFileCallback extends NetCallback {
    /**
     * Supplies the client used for result conversion and the request object that listeners receive
     * in place of the builder.
     */
    private final NetRequestWrapper wrapper;
    /**
     * May be null; each forward checks it, but the superclass handler still runs either way.
     */
    private final RequestCallback callback;

    DownloadFileCallback(NetRequestWrapper wrapper, RequestCallback callback) {
        this.wrapper = wrapper;
        this.callback = callback;
    }

    public void notifyStart(OkDownloadBuilder request) {
        // The super. prefix targets NetCallback's implementation; a plain onNetStart call would
        // re-enter the override below and recurse until the stack overflows.
        super.onNetStart(request);
        if (callback != null) {
            callback.onStart(wrapper.request);
        }
    }

    public void notifyError(OkDownloadBuilder request, NetResponse<File, OkDownloadBuilder> response) {
        super.onNetError(request, response);
        if (callback != null) {
            callback.onError(wrapper.request, HttpClientImpl.wrapStringResult(wrapper.client, wrapper.request, response));
        }
    }

    public void notifyEnd(OkDownloadBuilder request) {
        super.onNetEnd(request);
        if (callback != null) {
            callback.onFinish(wrapper.request);
        }
    }

    public void notifySuccess(OkDownloadBuilder request, NetResponse<File, OkDownloadBuilder> response) {
        super.onNetSuccess(request, response);
        if (callback != null) {
            callback.onSuccess(wrapper.request, HttpClientImpl.wrapStringResult(wrapper.client, wrapper.request, response));
        }
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        // Assumes the library only passes OkDownloadBuilder instances; any other builder throws
        // ClassCastException before the listener hears of the event.
        notifyEnd((OkDownloadBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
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
