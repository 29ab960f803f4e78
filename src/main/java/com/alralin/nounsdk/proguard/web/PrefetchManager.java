package com.alralin.nounsdk.proguard.web;

import com.alralin.nounsdk.proguard.network.HttpUtil;
import com.alralin.nounsdk.proguard.network.JsonResponseCallback;

import org.json.JSONObject;

import java.util.HashMap;

/** Fetches a page's data path from the page's own host (https). */
public class PrefetchManager {

    public static void prefetch(String biz, String path, String host, final PrefetchCallback callback) {
        HttpUtil.get("https://" + host + (path.startsWith("/") ? path : "/" + path), new HashMap<>(), new JsonResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                callback.onResult(response);
            }

            @Override
            public void onFailure(JSONObject response) {
                // The failure body is dropped, so the caller sees only null.
                callback.onResult(null);
            }
        });
    }
}
