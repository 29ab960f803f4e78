package net.model;

import java.util.Map;

/**
 * The outcome of one request: the parsed data, the HTTP and transport details, the request it
 * belongs to, and the API error (code, message, logid) when the envelope reports one.
 */
public class NetResult<T, R> {
    public final T data;
    public final int httpCode;
    public final String httpMessage;
    public final String httpBody;
    public int code;
    public String message;
    public String logId;
    public final Throwable error;
    public final Map headers;
    public final R request;
    /** Server time in seconds. */
    public long serverTimestamp;

    public NetResult(T data, int httpCode, String httpMessage, String httpBody, int code, String message,
                     Throwable error, Map headers, R request) {
        this.data = data;
        this.httpCode = httpCode;
        this.httpMessage = httpMessage;
        this.httpBody = httpBody;
        this.code = code;
        this.message = message;
        this.error = error;
        this.headers = headers;
        this.request = request;
    }

    public void setError(int code, String message, String logId) {
        this.code = code;
        this.message = message;
        this.logId = logId;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
