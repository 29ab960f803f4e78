/*
 * Abstract request source. It is initialised with a Context and a debug URL; addHeader and
 * addParam pair with getHeaders and getParams, and each *Request method builds one request kind
 * for a URL.
 */
package net.jalvovia;

import android.content.Context;

import java.util.Map;

public abstract class RequestFactory {

    public abstract void init(Context context, String debugUrl);

    public abstract void addHeader(String key, String value);

    public abstract Map<String, String> getHeaders();

    public abstract void addParam(String key, String value);

    public abstract Map<String, String> getParams();


    public abstract GetRequest getRequest(String url);

    public abstract PostRequest postRequest(String url);

    public abstract HeadRequest headRequest(String url);

    public abstract TraceRequest traceRequest(String url);

    public abstract DownloadRequest downloadRequest(String url);

    public abstract void clear();

    /**
     * The tag here is a String, whereas Request2.setTag accepts any Object.
     */
    public abstract void cancelByTag(String tag);
}
