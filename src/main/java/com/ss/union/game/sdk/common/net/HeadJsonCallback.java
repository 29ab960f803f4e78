/*
 * Narrows the JSON object results of a HEAD request down to a ResponseListener. The untyped
 * onError and onSuccess overrides cast the request to HeadRequest and call handleError or
 * handleSuccess. Those first run the base RequestCallback handling. Then, when a listener exists,
 * they give it either the result's code and message or only the "data" object of the JSON body.
 * HeadRequestAdapter.setCallback creates it and registers it as the request's JSON callback.
 */
package com.ss.union.game.sdk.common.net;

import net.jalvovia.HeadRequest;
import net.jalvovia.Request2;
import net.jalvovia.RequestCallback;
import net.jalvovia.ResponseListener;
import net.model.NetResult;

import org.json.JSONObject;

/**
 * 将ResponseListener回调转适配到RequestCallback接口回调
 */
class HeadJsonCallback extends RequestCallback {
    private final HeadRequestAdapter adapter;
    private final ResponseListener listener;

    public HeadJsonCallback(HeadRequestAdapter adapter, ResponseListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onError(Request2 request, NetResult result) {
        this.handleError((HeadRequest) request, result);
    }

    @Override
    public void onSuccess(Request2 request, NetResult result) {
        this.handleSuccess((HeadRequest) request, result);
    }

    public void handleError(HeadRequest request, NetResult<JSONObject, HeadRequest> response) {
        super.onError(request, response);
        if (listener != null) {
            listener.onError(response.getCode(), response.getMessage());
        }
    }

    public void handleSuccess(HeadRequest request, NetResult<JSONObject, HeadRequest> response) {
        super.onSuccess(request, response);
        final JSONObject body = response.data;
        if (listener != null) {
            // optJSONObject returns null when "data" is absent or is not an object, so for
            // {"data":[1]} the listener gets null, just as it does for a null body.
            final JSONObject data = body == null ? null : body.optJSONObject("data");
            listener.onResponse(data);
        }
    }
}
