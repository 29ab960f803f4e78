/*
 * Turns a RequestCallback outcome into simpler ResponseListener calls. An error becomes the code
 * and message read from the NetResult. A success passes only the nested "data" object of the JSON
 * payload. Each override runs the base RequestCallback method first, then notifies the listener if
 * one was given.
 */
package com.ss.union.game.sdk.common.net;

import net.model.NetResult;

import net.jalvovia.Request2;
import net.jalvovia.GetRequest;
import net.jalvovia.RequestCallback;
import net.jalvovia.ResponseListener;

import org.json.JSONObject;

class ResultCallbackAdapter extends RequestCallback {
    public final GetRequestAdapter adapter;
    public final ResponseListener listener;

    public ResultCallbackAdapter(GetRequestAdapter requestAdapter, ResponseListener responseListener) {
        adapter = requestAdapter;
        listener = responseListener;
    }

    @Override
    public void onError(Request2 request, NetResult netResult) {
        // The cast means this adapter only works for GetRequest instances; any other Request2 type
        // throws ClassCastException.
        dispatchError((GetRequest) request, netResult);
    }

    @Override
    public void onSuccess(Request2 request, NetResult netResult) {
        dispatchSuccess((GetRequest) request, netResult);
    }

    public void dispatchError(GetRequest request, NetResult<JSONObject, GetRequest> netResult) {
        super.onError(request, netResult);
        if (listener != null) {
            listener.onError(netResult.getCode(), netResult.getMessage());
        }
    }

    public void dispatchSuccess(GetRequest request, NetResult<JSONObject, GetRequest> netResult) {
        super.onSuccess(request, netResult);
        JSONObject jsonObject = netResult.data;
        if (listener != null) {
            // optJSONObject returns null when "data" is missing or is not an object, so onResponse
            // can receive null, as with {"message":"success"}.
            jsonObject = jsonObject.optJSONObject("data");
            listener.onResponse(jsonObject);
        }
    }
}
