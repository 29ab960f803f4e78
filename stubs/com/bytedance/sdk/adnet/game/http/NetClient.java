// Stand-in for adnet's NetClient: one real OkHttp client with common headers/params suppliers, cookies and logging.
package com.bytedance.sdk.adnet.game.http;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.adnet.game.http.cb.ICommonParam;
import com.bytedance.sdk.adnet.game.http.cb.LogCallback;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class NetClient {
    private static volatile NetClient instance = new Builder().create();

    public final OkHttpClient okHttp;
    private final ICommonParam header;
    private final ICommonParam param;
    private final LogCallback log;

    private NetClient(Builder b) {
        okHttp = b.ok.build();
        header = b.header;
        param = b.param;
        log = b.log;
    }

    public static Builder init(Context context) {
        return new Builder();
    }

    public static NetClient getInstance() {
        return instance;
    }

    public Map<String, String> commonHeaders() {
        return header == null ? new HashMap<String, String>() : header.commonParam();
    }

    public Map<String, String> commonParams() {
        return param == null ? new HashMap<String, String>() : param.commonParam();
    }

    public void log(String line) {
        if (log != null && log.isOpen() && !log.interceptorLog(line)) {
            Log.d(log.logTag(), line);
        }
    }

    public static OkGetBuilder get() {
        return new OkGetBuilder();
    }

    public static OkPostBuilder post() {
        return new OkPostBuilder();
    }

    public static OkHeadBuilder head() {
        return new OkHeadBuilder();
    }

    public static OkTraceBuilder trace() {
        return new OkTraceBuilder();
    }

    public static OkDownloadBuilder download() {
        return new OkDownloadBuilder();
    }

    /** Cancels the running and queued requests whose tag prints as the given string. */
    public static void cancel(String tag) {
        List<Call> calls = new ArrayList<>(instance.okHttp.dispatcher().runningCalls());
        calls.addAll(instance.okHttp.dispatcher().queuedCalls());
        for (Call call : calls) {
            Object t = call.request().tag();
            if (t != null && t.toString().equals(tag)) {
                call.cancel();
            }
        }
    }

    public static void cancelAll() {
        instance.okHttp.dispatcher().cancelAll();
    }

    public static final class Builder {
        private final OkHttpClient.Builder ok = new OkHttpClient.Builder();
        private ICommonParam header;
        private ICommonParam param;
        private LogCallback log;

        /** Keeps cookies in memory, per host. */
        public Builder cookieOpen() {
            final Map<String, List<Cookie>> jar = new ConcurrentHashMap<>();
            ok.cookieJar(new CookieJar() {
                @Override
                public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                    jar.put(url.host(), cookies);
                }

                @Override
                public List<Cookie> loadForRequest(HttpUrl url) {
                    List<Cookie> cookies = jar.get(url.host());
                    return cookies != null ? cookies : new ArrayList<Cookie>();
                }
            });
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            ok.addInterceptor(interceptor);
            return this;
        }

        public Builder log(LogCallback log) {
            this.log = log;
            return this;
        }

        public Builder commonHeader(ICommonParam header) {
            this.header = header;
            return this;
        }

        public Builder commonParam(ICommonParam param) {
            this.param = param;
            return this;
        }

        private NetClient create() {
            return new NetClient(this);
        }

        public NetClient build() {
            instance = create();
            return instance;
        }
    }
}
