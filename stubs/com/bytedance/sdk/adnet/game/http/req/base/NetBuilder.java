// Stand-in for adnet's NetBuilder: the settings shared by every request and its real OkHttp execution.
package com.bytedance.sdk.adnet.game.http.req.base;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.adnet.game.http.NetClient;
import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class NetBuilder<B extends NetBuilder<B>> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> urlParams = new LinkedHashMap<>();
    private boolean commonHeader = true;
    private boolean commonParam = true;
    private boolean allowNull;
    private Object tag;
    private int connSecond;
    private int readSecond;
    private int writeSecond;

    /** Turns a successful answer (its body already read into out.httpBody) into the data. */
    protected interface Reader<T> {
        T read(okhttp3.Response answer, NetResponse<T, ?> out) throws Exception;
    }

    /** A reader that streams the body itself. */
    protected interface StreamReader<T> extends Reader<T> {
    }

    protected abstract String method();

    protected RequestBody body() throws IOException {
        return null;
    }

    public void url(String url) { this.url = url; }

    public String url() { return url; }

    public void header(String key, String value) { headers.put(key, value); }

    public Map<String, String> headers() { return headers; }

    public void urlParam(String key, String value) { urlParams.put(key, value); }

    public Map<String, String> urlParam() { return urlParams; }

    public void enableCommonHeader(boolean enable) { commonHeader = enable; }

    public boolean enableCommonHeader() { return commonHeader; }

    public void enableCommonParam(boolean enable) { commonParam = enable; }

    public boolean enableCommonParam() { return commonParam; }

    public void allowResponseNull(boolean allow) { allowNull = allow; }

    public void tag(Object tag) { this.tag = tag; }

    public Object tag() { return tag; }

    public void timeoutConnSecond(int second) { connSecond = second; }

    public void timeoutReadSecond(int second) { readSecond = second; }

    public void timeoutWriteSecond(int second) { writeSecond = second; }

    private static final Reader<String> STRING = (answer, out) -> out.httpBody;
    private static final Reader<JSONObject> JSON = (answer, out) ->
            out.httpBody.isEmpty() ? null : new JSONObject(out.httpBody);
    private static final Reader<JSONArray> JSON_ARRAY = (answer, out) ->
            out.httpBody.isEmpty() ? null : new JSONArray(out.httpBody);
    private static final Reader<Response> RESPONSE = (answer, out) -> new Response(answer.newBuilder()
            .body(ResponseBody.create(answer.body().contentType(), out.httpBody)).build());

    public NetResponse<String, B> string() { return execute(STRING); }

    public void string(NetCallback<String, B> cb) { enqueue(STRING, cb); }

    public NetResponse<JSONObject, B> json() { return execute(JSON); }

    public void json(NetCallback<JSONObject, B> cb) { enqueue(JSON, cb); }

    public NetResponse<JSONArray, B> jsonArray() { return execute(JSON_ARRAY); }

    public void jsonArray(NetCallback<JSONArray, B> cb) { enqueue(JSON_ARRAY, cb); }

    public NetResponse<Response, B> response() { return execute(RESPONSE); }

    public void response(NetCallback<Response, B> cb) { enqueue(RESPONSE, cb); }

    private Request request() throws IOException {
        RequestBody body = body();
        HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
        Map<String, String> params = new HashMap<>();
        if (commonParam) {
            params.putAll(NetClient.getInstance().commonParams());
        }
        params.putAll(urlParams);
        for (Map.Entry<String, String> e : params.entrySet()) {
            u.setQueryParameter(e.getKey(), e.getValue());
        }
        Request.Builder r = new Request.Builder().url(u.build()).tag(tag);
        Map<String, String> all = new HashMap<>();
        if (commonHeader) {
            all.putAll(NetClient.getInstance().commonHeaders());
        }
        all.putAll(headers);
        for (Map.Entry<String, String> e : all.entrySet()) {
            if (e.getValue() != null) {
                r.header(e.getKey(), e.getValue());
            }
        }
        return r.method(method(), body).build();
    }

    private OkHttpClient client() {
        OkHttpClient.Builder b = NetClient.getInstance().okHttp.newBuilder();
        if (connSecond > 0) b.connectTimeout(connSecond, TimeUnit.SECONDS);
        if (readSecond > 0) b.readTimeout(readSecond, TimeUnit.SECONDS);
        if (writeSecond > 0) b.writeTimeout(writeSecond, TimeUnit.SECONDS);
        return b.build();
    }

    protected <T> NetResponse<T, B> execute(Reader<T> reader) {
        NetResponse<T, B> out = new NetResponse<>();
        out.code = -1;
        try {
            Request request = request();
            NetClient.getInstance().log(method() + " " + request.url());
            try (okhttp3.Response answer = client().newCall(request).execute()) {
                out.httpCode = out.code = answer.code();
                out.httpMessage = out.message = answer.message();
                out.headers = new HashMap<>();
                for (String name : answer.headers().names()) {
                    out.headers.put(name, answer.header(name));
                }
                if (!(reader instanceof StreamReader) || !answer.isSuccessful()) {
                    out.httpBody = answer.body() == null ? "" : answer.body().string();
                }
                if (!answer.isSuccessful()) {
                    throw new IOException("HTTP " + answer.code());
                }
                out.data = reader.read(answer, out);
                if (out.data == null && !allowNull) {
                    throw new IOException("empty response");
                }
            }
        } catch (Exception e) {
            out.error = e;
            if (out.message == null || out.httpCode / 100 == 2) {
                out.message = String.valueOf(e.getMessage());
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    protected <T> void enqueue(final Reader<T> reader, final NetCallback<T, B> cb) {
        final B self = (B) this;
        MAIN.post(() -> cb.onNetStart(self));
        NetClient.getInstance().okHttp.dispatcher().executorService().execute(() -> {
            final NetResponse<T, B> out = execute(reader);
            MAIN.post(() -> {
                if (out.error == null) {
                    cb.onNetSuccess(self, out);
                } else {
                    cb.onNetError(self, out);
                }
                cb.onNetEnd(self);
            });
        });
    }

    protected void progress(final NetCallback<?, B> cb, final float current, final float total) {
        if (cb == null) {
            return;
        }
        @SuppressWarnings("unchecked") final B self = (B) this;
        MAIN.post(() -> cb.onNetProgress(self, total > 0 ? current / total : 0, current, total));
    }
}
