/*
 * Shared contract for the request kinds: verb and URL, tag, params and cookies, and result
 * handling in two styles. The execute* methods return a NetResult typed by both the result and the
 * request, while the set*Callback methods hand the same result to a RequestCallback. The self-type
 * T makes each setter return the concrete request, so a chain such as
 * GetRequest.addParam(...).setTag(...) keeps its GetRequest type.
 */
package net.jalvovia;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import net.model.NetResult;
import net.model.RawResponse;

public interface Request2<T extends Request2> {

    String method();

    String url();

    boolean isRunning();

    boolean isCanceled();

    Object getTag();

    T setTag(Object tag);

    Map<String, String> getParams();

    Map<String, String> getCookies();

    NetResult<RawResponse, T> executeForResponse();

    void setHeadersCallback(RequestCallback<RawResponse, T> callback);

    NetResult<String, T> executeForString();

    void setStringCallback(RequestCallback<String, T> callback);

    NetResult<JSONObject, T> executeForJson();

    void setJsonResultCallback(RequestCallback<JSONObject, T> callback);

    /**
     * Unlike the other callbacks, ResponseListener receives either a bare JSONObject or an int
     * code with a message, and gets neither the request nor a NetResult.
     */
    void setCallback(ResponseListener callback);

    NetResult<JSONArray, T> executeForArray();

    void setArrayCallback(RequestCallback<JSONArray, T> callback);

    void setJsonCallback(RequestCallback<JSONObject, T> callback);

    T addParam(String name, String value);

    T addHeader(String name, String value);

    T setDebug(boolean debug);

    T setCacheable(boolean cacheable);

    T setRetry(boolean retry);

    T setRetryCount(int retryCount);

    T setBody(String body);

    T setConnectTimeout(int millis);

    T setReadTimeout(int millis);
}
