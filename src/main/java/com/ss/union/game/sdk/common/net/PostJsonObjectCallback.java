/*
 * Adapts the network callback for JSON object POST results onto a RequestCallback. Each event
 * first runs the superclass handler and then, when a callback is present, is forwarded with
 * outer.selfBuilder as the request. Unlike PostJsonCallback, errors and successes are wrapped here
 * directly with HttpClientImpl.wrapStringResult rather than passed to a dispatch helper.
 */
package com.ss.union.game.sdk.common.net;

import net.jalvovia.RequestCallback;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;

import org.json.JSONObject;

class PostJsonObjectCallback extends NetCallback<JSONObject, OkPostBuilder> {
    public final PostRequestBuilder outer;
    /**
     * Raw type and may be null; every forwarding step checks it, so a null callback leaves only
     * the superclass handlers running.
     */
    public final RequestCallback callback;

    public PostJsonObjectCallback(PostRequestBuilder outer, RequestCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onNetStart(OkPostBuilder builder) {
        super.onNetStart(builder);
        if (callback != null) {
            // Listeners get outer.selfBuilder rather than the OkPostBuilder passed in.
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
        if (callback != null) {
            // The error result is built with the outer builder's client, as on the success path.
            callback.onFailure(outer.selfBuilder, HttpClientImpl.wrapStringResult(outer.client,
                    outer.selfBuilder, response));
        }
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
        if (callback != null) {
            // The same wrapper as on failure, so the callback's onSuccess and onFailure receive
            // results of one shape.
            callback.onSuccess(outer.selfBuilder, HttpClientImpl.wrapStringResult(outer.client,
                    outer.selfBuilder, response));
        }
    }
}
