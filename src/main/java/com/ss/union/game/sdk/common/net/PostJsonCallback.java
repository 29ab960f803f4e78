/*
 * Adapts the network callback for JSON object POST results onto a RequestCallback, reporting each
 * event against outer.selfBuilder after the superclass handler runs. Start, progress and end are
 * forwarded only when a callback is present. Errors and successes are instead handed, together
 * with the callback, to HttpClientImpl.dispatchJsonError and
 * HttpClientImpl.dispatchJsonResponseOf.
 */
package com.ss.union.game.sdk.common.net;

import net.jalvovia.RequestCallback;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;

import org.json.JSONObject;

class PostJsonCallback extends NetCallback<JSONObject, OkPostBuilder> {
    public final PostRequestBuilder outer;
    /**
     * Raw type and may be null; only the start, progress and end paths check it here.
     */
    public final RequestCallback callback;

    public PostJsonCallback(PostRequestBuilder outer, RequestCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onNetStart(OkPostBuilder builder) {
        super.onNetStart(builder);
        if (callback != null) {
            callback.onStart(outer.selfBuilder);
        }
    }

    @Override
    public void onNetProgress(OkPostBuilder builder, float progress, float max, float percent) {
        super.onNetProgress(builder, progress, max, percent);
        if (callback != null) {
            callback.onProgress(this.outer.selfBuilder, progress, max, percent);
        }
    }

    @Override
    public void onNetError(OkPostBuilder builder, NetResponse<JSONObject, OkPostBuilder> response) {
        super.onNetError(builder, response);
        // The callback is passed without a null check, so a null callback on the error path is
        // left to dispatchJsonError.
        HttpClientImpl.dispatchJsonError(outer.client, outer.selfBuilder, response, callback);
    }

    @Override
    public void onNetEnd(OkPostBuilder builder) {
        super.onNetEnd(builder);
        if (callback != null) {
            callback.onFinish(outer.selfBuilder);
        }
    }

    @Override
    public void onNetSuccess(OkPostBuilder builder, NetResponse<JSONObject, OkPostBuilder> response) {
        super.onNetSuccess(builder, response);
        // The callback is passed without a null check, so dispatchJsonResponseOf decides how a
        // null callback and the JSON response are handled.
        HttpClientImpl.dispatchJsonResponseOf(outer.client, outer.selfBuilder, response, callback);
    }
}
