package com.alralin.nounsdk.proguard.network;

import org.json.JSONObject;

/** A request's JSON answer, on the main thread. */
public interface JsonResponseCallback {
    void onSuccess(JSONObject response);

    void onFailure(JSONObject response);
}
