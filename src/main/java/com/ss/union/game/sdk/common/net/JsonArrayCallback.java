/*
 * Adapts network-library events to the SDK's RequestCallback when the response body is parsed as a
 * JSONArray. Raw onNet* overrides cast the builder and hand off to typed notify* methods. Each
 * method first runs NetCallback's handler and then informs the listener, if any, using
 * wrapper.request. Error and success responses are converted with HttpClientImpl.wrapStringResult,
 * the same converter used for strings, objects and files.
 */
package com.ss.union.game.sdk.common.net;

import net.jalvovia.RequestCallback;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import org.json.JSONArray;

class JsonArrayCallback extends NetCallback {
    private final NetRequestWrapper wrapper;
    /**
     * Optional listener; a null value leaves only the superclass handlers running.
     */
    private final RequestCallback callback;

    JsonArrayCallback(NetRequestWrapper wrapper, RequestCallback callback) {
        this.wrapper = wrapper;
        this.callback = callback;
    }

    public void notifyStart(OkDownloadBuilder request) {
        // super. is needed to reach NetCallback's handler; an unqualified call would hit this
        // class's override and recurse forever.
        super.onNetStart(request);
        if (callback != null) {
            callback.onStart(wrapper.request);
        }
    }

    public void notifyError(OkDownloadBuilder request, NetResponse<JSONArray, OkDownloadBuilder> response) {
        super.onNetError(request, response);
        if (callback != null) {
            // The failure is still passed on as a converted NetResult, so the listener can read
            // its code and message.
            callback.onError(wrapper.request, HttpClientImpl.wrapStringResult(wrapper.client, wrapper.request, response));
        }
    }

    public void notifyEnd(OkDownloadBuilder request) {
        super.onNetEnd(request);
        if (callback != null) {
            callback.onFinish(wrapper.request);
        }
    }

    public void notifySuccess(OkDownloadBuilder request, NetResponse<JSONArray, OkDownloadBuilder> response) {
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
        // The cast presumes an OkDownloadBuilder; any other builder throws ClassCastException at
        // this point.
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
