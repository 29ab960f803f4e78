package com.ss.union.game.sdk.common.net;

import android.content.Context;

import net.jalvovia.PostRequest;

import java.util.Map;

/**
 * The SDK's one request client. Callers pass full URLs (built from the API base-URL setting), so
 * no host is kept here. init must run before the first request.
 */
public final class NetworkRequestFactory {
    private static final HttpClientImpl CLIENT = new HttpClientImpl();

    private NetworkRequestFactory() {
    }

    public static void init(Context context) {
        CLIENT.init(context, null);
    }

    /** Adds a query param sent with every request. */
    public static void addParam(String key, String value) {
        CLIENT.addParam(key, value);
    }

    public static Map<String, String> getCommonParams() {
        return CLIENT.getParams();
    }

    public static PostRequest post(String url) {
        return CLIENT.postRequest(url);
    }
}
