/*
 * All requests share one OkHttpClient and run asynchronously. get, postJson, postForm and postFile
 * build their request with request() and hand it to send, which parses the body as JSON and
 * answers on the main thread. download skips send and hands the raw stream to its callback on
 * OkHttp's thread.
 */
package com.alralin.nounsdk.proguard.network;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Requests a payment page makes through the app: JSON answers on the main thread, downloads as streams. */
public class HttpUtil {
    /**
     * One client, so all calls share its connection pool and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void download(String url, final DownloadCallback callback) {
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The body stays open for the callback to read and close; closing it here
                    // would cut off the stream.
                    callback.onSuccess(response.body().byteStream());
                } else {
                    // Closed here because no one else receives this response.
                    response.close();
                    callback.onFailure();
                }
            }
        });
    }

    public static void get(String url, Map<String, String> headers, JsonResponseCallback callback) {
        send(request(url, headers).build(), callback);
    }

    public static void postJson(String url, Map<String, String> params, Map<String, String> headers, String body, JsonResponseCallback callback) {
        send(request(url, headers).post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), body)).build(), callback);
    }

    public static void postForm(String url, Map<String, String> params, Map<String, String> headers, JsonResponseCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        // Each entry becomes a URL-encoded form field.
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        send(request(url, headers).post(form.build()).build(), callback);
    }

    /** A multipart upload: the file as "file", then the form fields. */
    public static void postFile(String url, File file, Map<String, String> params, Map<String, String> headers, JsonResponseCallback callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.get("application/octet-stream"), file));
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.addFormDataPart(e.getKey(), e.getValue());
        }
        send(request(url, headers).post(body.build()).build(), callback);
    }

    /** What a failed request answers: its URL and code -1. */
    public static JSONObject errorJson(String url) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", -1).put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private static Request.Builder request(String url, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> e : headers.entrySet()) {
            // Null header values are skipped; header() replaces any earlier value of the same
            // name.
            if (e.getValue() != null) {
                builder.header(e.getKey(), e.getValue());
            }
        }
        return builder;
    }

    private static void send(final Request request, final JsonResponseCallback callback) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures such as no network, a timeout or a cancel answer errorJson on
                // the main thread.
                MAIN.post(() -> callback.onFailure(errorJson(request.url().toString())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject json = null;
                try {
                    // A non-2xx status, a missing body or a body that is not a JSON object leaves
                    // json null. The callback then gets errorJson, not the server's body: for
                    // example, a 500 with a JSON error body still yields {code: -1, url}.
                    if (response.isSuccessful() && response.body() != null) {
                        json = new JSONObject(response.body().string());
                    }
                } catch (IOException | JSONException ignored) {
                } finally {
                    // Closed in every case: string() has read the body, or the body was not
                    // wanted.
                    response.close();
                }
                final JSONObject result = json;
                // Exactly one of onSuccess or onFailure runs per request, always on the main
                // thread.
                MAIN.post(() -> {
                    if (result != null) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure(errorJson(request.url().toString()));
                    }
                });
            }
        });
    }
}
