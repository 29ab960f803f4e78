/*
 * Adapts the network callback for plain string POST results onto a RequestCallback. Start,
 * progress, error, end and success each run the superclass handler and then, when a callback is
 * present, are forwarded with outer.selfBuilder as the request. Errors and successes become
 * NetResults through HttpClientImpl.wrapStringResult, using the outer builder's client.
 */
package com.ss.union.game.sdk.common.net;

import net.jalvovia.RequestCallback;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;

class PostStringCallback extends NetCallback<String, OkPostBuilder> {
    public final PostRequestBuilder outer;
    /**
     * Raw type and may be null; each forwarding step checks it, so a null callback leaves only the
     * superclass handlers running.
     */
    public final RequestCallback callback;

    public PostStringCallback(PostRequestBuilder outer, RequestCallback callback) {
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
            // Progress values are passed on unchanged.
            callback.onProgress(this.outer.selfBuilder, progress, max, percent);
        }
    }

    @Override
    public void onNetError(OkPostBuilder builder, NetResponse<String, OkPostBuilder> response) {
        super.onNetError(builder, response);
        if (callback != null) {
            // The failure result is built with the same wrapper and client as a success.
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
    public void onNetSuccess(OkPostBuilder builder, NetResponse<String, OkPostBuilder> response) {
        super.onNetSuccess(builder, response);
        if (callback != null) {
            // Success uses wrapStringResult as the other parsed-result callbacks do.
            callback.onSuccess(outer.selfBuilder, HttpClientImpl.wrapStringResult(outer.client,
                    outer.selfBuilder, response));
        }
    }
}
