package net.model;

import com.bytedance.sdk.adnet.game.ok3.okhttp3.Response;

/**
 * The whole HTTP answer, for callers that read status, headers or body themselves.
 */
public class RawResponse {
    public final okhttp3.Response response;

    public RawResponse(Response response) {
        this.response = response == null ? null : response.response;
    }
}
