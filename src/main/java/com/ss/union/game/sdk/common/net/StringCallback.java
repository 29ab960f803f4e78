/*
 * Adapts network-library events to the SDK's RequestCallback when the response body is read as a
 * String. The raw onNet* overrides cast the builder and call typed notify* methods. Each method
 * runs NetCallback's handler and then notifies the listener, if present, with wrapper.request.
 * Errors and successes are converted through HttpClientImpl.wrapStringResult into NetResults.
 */
package com.ss.union.game.sdk.common.net;

import net.jalvovia.RequestCallback;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

class StringCallback extends NetCallback {
    private final NetRequestWrapper wrapper;
    /**
     * Nullable listener; each forward checks it, while the superclass handlers still run.
     */
    private final RequestCallback callback;

    StringCallback(NetRequestWrapper wrapper, RequestCallback callback) {
        this.wrapper = wrapper;
        this.callback = callback;
    }

    public void notifyStart(OkDownloadBuilder request) {
        // super. reaches NetCallback's handler; an unqualified call would return to the onNetStart
        // override and recurse without end.
        super.onNetStart(request);
        if (callback != null) {
            callback.onStart(wrapper.request);
        }
    }

    public void notifyError(OkDownloadBuilder request, NetResponse<String, OkDownloadBuilder> response) {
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

    public void notifySuccess(OkDownloadBuilder request, NetResponse<String, OkDownloadBuilder> response) {
        super.onNetSuccess(request, response);
        if (callback != null) {
            callback.onSuccess(wrapper.request, HttpClientImpl.wrapStringResult(wrapper.client, wrapper.request, response));
        }
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        notifyEnd((OkDownloadBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        // The cast assumes an OkDownloadBuilder; another builder type throws ClassCastException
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
