// Stand-in for adnet's shaded OkHttp Response: carries a real okhttp3.Response with its body read into memory.
package com.bytedance.sdk.adnet.game.ok3.okhttp3;

public final class Response {
    public final okhttp3.Response response;

    public Response(okhttp3.Response response) {
        this.response = response;
    }
}
