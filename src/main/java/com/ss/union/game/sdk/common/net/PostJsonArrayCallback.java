/*
 * Adapts the network callback for JSON array POST results onto a RequestCallback. Each lifecycle
 * event (start, progress, error, end, success) first runs the superclass handler and then, if a
 * callback was given, forwards the event with outer.selfBuilder as the request. Errors and
 * successes turn the NetResponse into a NetResult through HttpClientImpl.wrapStringResult, using
 * the outer builder's client.
 */
package com.ss.union.game.sdk.common.net;

import net.jalvovia.RequestCallback;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;

import org.json.JSONArray;

class PostJsonArrayCallback extends NetCallback<JSONArray, OkPostBuilder> {
    public final PostRequestBuilder outer;
    /**
     * Raw type and may be null; when it is null, every event is handled only by the superclass.
     */
    public final RequestCallback callback;

    public PostJsonArrayCallback(PostRequestBuilder outer, RequestCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onNetStart(OkPostBuilder builder) {
        super.onNetStart(builder);
        if (callback != null) {
            // The callback receives outer.selfBuilder, not the OkPostBuilder passed in, so
            // listeners see the PostRequest-side object.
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
    public void onNetError(OkPostBuilder builder, NetResponse<JSONArray, OkPostBuilder> response) {
        super.onNetError(builder, response);
        if (callback != null) {
            // Failure and success build their results the same way, so the callback tells them
            // apart only by which method is called.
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
    public void onNetSuccess(OkPostBuilder builder, NetResponse<JSONArray, OkPostBuilder> response) {
        super.onNetSuccess(builder, response);
        if (callback != null) {
            // The array result is wrapped with wrapStringResult against outer.client, as for the other
            // parsed types.
            callback.onSuccess(outer.selfBuilder, HttpClientImpl.wrapStringResult(outer.client,
                    outer.selfBuilder, response));
        }
    }
}
