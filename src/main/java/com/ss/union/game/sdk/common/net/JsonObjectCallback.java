/*
 * Adapts network-library events to the SDK's RequestCallback when the response body is parsed as a
 * JSONObject. Each raw onNet* override casts its builder to OkDownloadBuilder and delegates to a
 * typed notify* method. That method runs the NetCallback handler, then tells the listener if one
 * exists, reporting wrapper.request. Responses are converted with HttpClientImpl.wrapStringResult;
 * NetRequestWrapper.setJsonResultCallback installs this adapter.
 */
package com.ss.union.game.sdk.common.net;

import net.jalvovia.RequestCallback;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import org.json.JSONObject;

class JsonObjectCallback extends NetCallback {
    private final NetRequestWrapper wrapper;
    /**
     * Can be null; every forward below is guarded, while the superclass handler always runs.
     */
    private final RequestCallback callback;

    JsonObjectCallback(NetRequestWrapper wrapper, RequestCallback callback) {
        this.wrapper = wrapper;
        this.callback = callback;
    }

    public void notifyStart(OkDownloadBuilder request) {
        // Without super., this call would dispatch to the onNetStart override, which calls back
        // here, looping until the stack overflows.
        super.onNetStart(request);
        if (callback != null) {
            callback.onStart(wrapper.request);
        }
    }

    public void notifyError(OkDownloadBuilder request, NetResponse<JSONObject, OkDownloadBuilder> response) {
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

    public void notifySuccess(OkDownloadBuilder request, NetResponse<JSONObject, OkDownloadBuilder> response) {
        super.onNetSuccess(request, response);
        if (callback != null) {
            // The listener gets the JSON body wrapped as a NetResult, tied to the wrapper's
            // request instead of the library builder.
            callback.onSuccess(wrapper.request, HttpClientImpl.wrapStringResult(wrapper.client, wrapper.request, response));
        }
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        notifyEnd((OkDownloadBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        // The cast requires an OkDownloadBuilder; a different NetBuilder subtype would throw
        // before any forwarding.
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
