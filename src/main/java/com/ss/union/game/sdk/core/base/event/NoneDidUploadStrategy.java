/*
 * Sends single events directly to the distribution log endpoint without needing a device id.
 * onEvent passes to recordEvent, which builds the event JSON from the non-empty fields and wraps
 * it in EventData and LogEvent. sendLog then assembles the envelope of magic tag, shared header
 * and event, and retries header init when the header is incomplete. postLog posts the body
 * gzip-compressed and treats the upload as successful only when the response echoes the magic tag
 * with message "success". The callback is optional everywhere; with null, results are simply
 * dropped.
 */
package com.ss.union.game.sdk.core.base.event;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.net.NetworkRequestFactory;

import net.jalvovia.PostRequest;
import net.jalvovia.RequestCallback;
import net.model.NetResult;

import java.util.Map;

import org.json.JSONObject;

public class NoneDidUploadStrategy implements INetUploadStrategy {
    /**
     * Eagerly created shared instance returned by getInstance.
     */
    private static NoneDidUploadStrategy instance = new NoneDidUploadStrategy();

    private void sendLog(LogEvent event, final SendLogCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("magic_tag", "ss_app_log");
            // Init is retried on every send while the header is incomplete, but the send goes
            // ahead even if it still fails, so an event may carry a header without did or iid.
            if (!EventJSONHeaders.getInstance().isInitSuccess()) {
                EventJSONHeaders.getInstance().init();
            }
            // The live header object is embedded, but the whole envelope is serialized to a string
            // before posting, so later header changes do not alter this body.
            jsonObject.put("header", EventJSONHeaders.getInstance().getJSONObject());
            jsonObject.put("event", event.toJson());
            // Appends the current epoch milliseconds as a query parameter on every request.
            String logUrl = INetUploadStrategy.DISTRIBUTION_LOG_URL + "?timestamp=" + System.currentTimeMillis();
            postLog(logUrl, jsonObject.toString(), callback);
        } catch (Throwable e) {
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    private void postLog(String url, String body, final SendLogCallback callback) {
        // setCompress and the gzip Content-Encoding header describe the same body encoding and
        // must stay paired; retries are on and the response is never cached.
        PostRequest request = (PostRequest) NetworkRequestFactory.post(url)
                .setCompress(true)
                .addHeader("Content-Encoding", "gzip")
                .addHeader("Content-Type", "application/json; charset=utf-8")
                .setCacheable(false)
                .setRetry(true);
        ((PostRequest) request.setRawBody(body)).setJsonResultCallback(new RequestCallback<JSONObject, PostRequest>() {
            @Override
            public void onFailure(PostRequest postRequest, NetResult<JSONObject, PostRequest> netResult) {
                super.onFailure(postRequest, netResult);
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onSuccess(PostRequest postRequest, NetResult<JSONObject, PostRequest> netResult) {
                super.onSuccess(postRequest, netResult);
                boolean result = false;
                // parse response body
                JSONObject obj = netResult.data;
                // A missing or unparsed body counts as failure.
                if (obj != null) {
                    String magicTag = obj.optString("magic_tag");
                    String message = obj.optString("message");
                    // Both fields must match. For example,
                    // {"magic_tag":"ss_app_log","message":"success"} gives onSuccess, while the
                    // same tag with any other message gives onFailure.
                    if ("ss_app_log".equals(magicTag) && "success".equals(message)) {
                        result = true;
                    }
                }
                if (result) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }
        });
    }

    /**
     * An empty label drops the event silently and never invokes the callback. value is always
     * written, error_code only when nonzero, and the other strings only when non-empty. Extra
     * entries with an empty key or null value are skipped, and since extras are put last, one
     * keyed "label" overwrites the label.
     */
    private void recordEvent(String label, String eventType, String eventValue, int errorCode, long value, String logId, Map<String, Object> extra, final SendLogCallback callback) {
        if (TextUtils.isEmpty(label)) {
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("value", value);
            if (!TextUtils.isEmpty(eventType)) {
                obj.put("event_type_value", eventType);
            }
            if (errorCode != 0) {
                obj.put("error_code", errorCode);
            }
            if (!TextUtils.isEmpty(logId)) {
                obj.put("logid", logId);
            }
            if (!TextUtils.isEmpty(eventValue)) {
                obj.put("event_value", eventValue);
            }
            if (!TextUtils.isEmpty(label)) {
                obj.put("label", label);
            }
            if (extra != null && !extra.isEmpty()) {
                for (Map.Entry<String, Object> entry : extra.entrySet()) {
                    String key = entry.getKey();
                    Object entryValue = entry.getValue();
                    if (!TextUtils.isEmpty(key) && entryValue != null) {
                        obj.put(key, entryValue);
                    }
                }
            }
        } catch (Throwable e) {
        }
        // eventType may be null or empty here even though it was left out of the JSON.
        EventData data = new EventData(eventType, obj);
        LogEvent event = new LogEvent(data);
        sendLog(event, callback);
    }

    public static NoneDidUploadStrategy getInstance() {
        return instance;
    }

    public void onEvent(String label, String eventType) {
        onEvent(label, eventType, null);
    }

    public void onEvent(String label, String eventType, SendLogCallback callback) {
        // value and errorCode are both 0, so error_code is never written for these events.
        recordEvent(label, eventType, null, 0, 0, null, null, callback);
    }

    @Override
    public int handle() {
        return -1;
    }

    /**
     * Receives the outcome of one upload; onSuccess fires only when the server acknowledges with
     * the matching magic tag and "success".
     */
    public interface SendLogCallback {

        void onFailure();

        void onSuccess();
    }
}
