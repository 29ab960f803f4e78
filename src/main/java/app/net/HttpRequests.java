package app.net;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

import org.json.JSONObject;

import app.http.HttpResult;
import app.monitor.RequestMonitor;

/**
 * 通用请求。
 */
public class HttpRequests {

    /**
     * Post Json方式请求。
     */
    public static HttpResult<String> postJson(String url, Map<String, Object> params, Map<String, String> extras, boolean forceTryAgain) {
        // The URL is parsed only when non-empty, and the check below also rejects URLs with an
        // empty or missing path.
        String path = TextUtils.isEmpty(url) ? null : Uri.parse(url).getPath();
        if (TextUtils.isEmpty(path)) return null;
        // Forced and normal calls are counted by separate RequestMonitor methods on the same path.
        if (forceTryAgain) RequestMonitor.INSTANCE.recordForced(path);
        else RequestMonitor.INSTANCE.record(path);
        com.alralin.nounsdk.proguard.bs.ApiPostRequest httpRequest = HttpClientHolder.INSTANCE.post().url(url);
        // Each extras entry is passed through header in map iteration order; null or empty extras are
        // skipped.
        if (extras != null && extras.size() != 0) {
            for (String key : extras.keySet()) {
                httpRequest.header(key, extras.get(key));
            }
        }
        // An empty params map means jsonBody is never called, so no JSON body is attached.
        if (params != null && params.size() != 0) {
            httpRequest.jsonBody(new JSONObject(params).toString());
        }
        // The Content-Type pair is passed after the extras, so it comes last whatever the extras
        // contain.
        httpRequest.header("Content-Type", "application/json");
        return httpRequest.execute();
    }

    /**
     * Get方式请求。
     */
    public static HttpResult<String> get(String url, Map<String, String> extras, boolean forceTryAgain) {
        String path = TextUtils.isEmpty(url) ? null : Uri.parse(url).getPath();
        if (TextUtils.isEmpty(path)) return null;
        if (forceTryAgain) RequestMonitor.INSTANCE.recordForced(path);
        else RequestMonitor.INSTANCE.record(path);
        com.alralin.nounsdk.proguard.bs.ApiGetRequest httpRequest = HttpClientHolder.INSTANCE.get().url(url);
        if (extras != null && extras.size() != 0) {
            for (String key : extras.keySet()) {
                httpRequest.header(key, extras.get(key));
            }
        }
        return httpRequest.execute();
    }

    /**
     * Post方式请求。
     */
    public static HttpResult<String> postForm(String url, Map<String, Object> params, Map<String, String> extras, boolean forceTryAgain) {
        String path = TextUtils.isEmpty(url) ? null : Uri.parse(url).getPath();
        if (TextUtils.isEmpty(path)) return null;
        if (forceTryAgain) RequestMonitor.INSTANCE.recordForced(path);
        else RequestMonitor.INSTANCE.record(path);
        // Same setup as postJson, but params go through formField one entry at a time instead of as one
        // JSON body.
        com.alralin.nounsdk.proguard.bs.ApiPostRequest httpRequest = HttpClientHolder.INSTANCE.post().url(url);
        if (extras != null && extras.size() != 0) {
            for (String key : extras.keySet()) {
                httpRequest.header(key, extras.get(key));
            }
        }
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // String.valueOf turns a null value into the text "null" rather than skipping the
                // entry.
                httpRequest.formField(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return httpRequest.execute();
    }
}
