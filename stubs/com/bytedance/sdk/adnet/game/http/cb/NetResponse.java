// Stand-in for adnet's NetResponse: the outcome of one request.
package com.bytedance.sdk.adnet.game.http.cb;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import java.util.Map;

public class NetResponse<T, R extends NetBuilder> {
    public T data;
    public int httpCode;
    public String httpMessage;
    public String httpBody;
    /** The HTTP code, or -1 when no answer came. */
    public int code;
    public String message;
    /** Set when the request failed: no answer, a non-2xx answer, an unreadable or empty body. */
    public Throwable error;
    public Map<String, String> headers;
}
