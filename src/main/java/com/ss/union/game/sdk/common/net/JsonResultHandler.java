/*
 * Bridges a PostRequest's JSON object callback to a ResponseListener: a failure becomes onError
 * with the result's code and message, and a success passes on only part of the response body.
 */
package com.ss.union.game.sdk.common.net;

import net.jalvovia.PostRequest;
import net.jalvovia.RequestCallback;
import net.jalvovia.ResponseListener;

import net.model.NetResult;

import org.json.JSONObject;

class JsonResultHandler extends RequestCallback<JSONObject, PostRequest> {
    public final PostRequestBuilder outer;
    public final ResponseListener listener;

    public JsonResultHandler(PostRequestBuilder outer, ResponseListener listener) {
        this.outer = outer;
        this.listener = listener;
    }

    @Override
    public void onFailure(PostRequest request, NetResult<JSONObject, PostRequest> result) {
        // The superclass handler runs before the listener is told.
        super.onFailure(request, result);
        if (listener != null) {
            listener.onError(result.getCode(), result.getMessage());
        }
    }

    @Override
    public void onSuccess(PostRequest request, NetResult<JSONObject, PostRequest> result) {
        super.onSuccess(request, result);
        JSONObject response = result.data;
        if (listener != null) {
            // Only the "data" object of the response is handed to the listener.
            JSONObject data = response == null ? null : response.optJSONObject("data");
            // A null response, or a "data" key that is missing or not an object, gives onResponse
            // null.
            listener.onResponse(data);
        }
    }
}
