/*
 * Bridges a RequestCallback carrying a JSONObject result to a ResponseListener. On error the
 * listener gets the result's code and message, and on success it gets the body's data object.
 */
package com.ss.union.game.sdk.common.net;

import net.jalvovia.DownloadRequest;
import net.jalvovia.Request2;
import net.jalvovia.RequestCallback;
import net.jalvovia.ResponseListener;

import net.model.NetResult;

import org.json.JSONObject;

class ParsedJsonCallback extends RequestCallback {
    private final NetRequestWrapper wrapper;
    private final ResponseListener callback;

    ParsedJsonCallback(NetRequestWrapper wrapper, ResponseListener callback) {
        this.wrapper = wrapper;
        this.callback = callback;
    }

    @Override
    public void onError(Request2 request, NetResult response) {
        // The cast requires a DownloadRequest, which is what the wrapper's adapters report through
        // wrapper.request.
        handleError((DownloadRequest) request, response);
    }

    @Override
    public void onSuccess(Request2 request, NetResult response) {
        handleSuccess((DownloadRequest) request, response);
    }

    public void handleError(DownloadRequest request, NetResult<JSONObject, DownloadRequest> response) {
        super.onError(request, response);
        if (callback != null) {
            callback.onError(response.getCode(), response.getMessage());
        }
    }

    public void handleSuccess(DownloadRequest request, NetResult<JSONObject, DownloadRequest> response) {
        super.onSuccess(request, response);
        JSONObject json = response.data;
        if (callback != null) {
            // Only the "data" object of the response body is handed to the listener.
            json = json == null ? null : json.optJSONObject("data");
            // For a body of {"code":0,"data":{"id":1}} the listener gets {"id":1}. A null body, a
            // missing data key or a data value that is not an object gives null.
            callback.onResponse(json);
        }
    }
}
