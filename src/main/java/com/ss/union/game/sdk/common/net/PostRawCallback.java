/*
 * Adapts the network callback for raw response POST results onto a RequestCallback, forwarding
 * start, error, end and success against outer.selfBuilder after each superclass handler runs. It
 * does not override onNetProgress, so progress events reach only the superclass.
 */
package com.ss.union.game.sdk.common.net;

import net.jalvovia.RequestCallback;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Response;

class PostRawCallback extends NetCallback<Response, OkPostBuilder> {
    public final PostRequestBuilder outer;
    /**
     * Raw type and may be null; each forwarding step checks it first.
     */
    public final RequestCallback callback;

    public PostRawCallback(PostRequestBuilder outer, RequestCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onNetStart(OkPostBuilder request) {
        super.onNetStart(request);
        if (callback != null) {
            // Listeners get outer.selfBuilder rather than the OkPostBuilder passed in.
            callback.onStart(outer.selfBuilder);
        }
    }

    @Override
    public void onNetError(OkPostBuilder builder, NetResponse<Response, OkPostBuilder> response) {
        super.onNetError(builder, response);
        if (callback != null) {
            // Raw responses are wrapped with wrapResponseResult, not wrapStringResult.
            callback.onFailure(outer.selfBuilder, HttpClientImpl.wrapResponseResult(outer.client,
                    outer.selfBuilder, response));
        }
    }

    @Override
    public void onNetEnd(OkPostBuilder builder) {
        super.onNetEnd(builder);
        if (callback != null) {
            // End is forwarded separately from error and success, so the callback's onFinish
            // follows whichever of those the network layer reports.
            callback.onFinish(outer.selfBuilder);
        }
    }

    @Override
    public void onNetSuccess(OkPostBuilder builder, NetResponse<Response, OkPostBuilder> response) {
        super.onNetSuccess(builder, response);
        if (callback != null) {
            callback.onSuccess(outer.selfBuilder, HttpClientImpl.wrapResponseResult(outer.client,
                    outer.selfBuilder, response));
        }
    }
}
