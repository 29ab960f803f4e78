/*
 * Builds request services for one base URL on a single OkHttp client. create returns an anonymous
 * RequestApi or DefaultNetApi. Each method joins the base path, path and query through url, then
 * wraps the OkHttp call through call in the Call type those interfaces return. Bodies are read
 * into an SsResponse as strings along with the status code. Non-2xx codes still arrive as
 * responses; only I/O errors throw or reach onFailure.
 */
package x;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.ss.android.download.api.common.DefaultNetApi;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The request services over OkHttp: RequestApi (GET with a query, form POST) and the download
 * SDK's DefaultNetApi (POST of a body).
 */
public class OkHttpNetworkProvider implements NetworkProvider {
    /**
     * One client with 10 s connect and read timeouts serves every service this provider creates.
     */
    private final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS).build();

    @Override
    public <T> T create(String baseUrl, Class<T> service) {
        if (service == RequestApi.class) {
            return service.cast(new RequestApi() {
                @Override
                public Call<String> get(String path, Map<String, String> query) {
                    return call(new Request.Builder().url(url(baseUrl, path, query)).build());
                }

                @Override
                public Call<String> post(String path, Map<String, String> query, Map<String, String> fields) {
                    FormBody.Builder form = new FormBody.Builder();
                    if (fields != null) {
                        for (Map.Entry<String, String> e : fields.entrySet()) {
                            // A null field value is sent as an empty string rather than passed to
                            // the form builder.
                            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
                        }
                    }
                    return call(new Request.Builder().url(url(baseUrl, path, query)).post(form.build()).build());
                }
            });
        }
        if (service == DefaultNetApi.class) {
            // The body's MIME type becomes the request's content type when present. Without one,
            // the bytes are posted with no content type.
            return service.cast((DefaultNetApi) (path, body, query) -> call(new Request.Builder().url(url(baseUrl, path, query))
                    .post(RequestBody.create(body.mimeType() == null ? null : MediaType.parse(body.mimeType()), body.getBytes())).build()));
        }
        // Any other service type is refused with an exception that names it.
        throw new IllegalArgumentException("no request service " + service.getName());
    }

    private static HttpUrl url(String baseUrl, String path, Map<String, String> query) {
        HttpUrl base = HttpUrl.get(baseUrl);
        String prefix = base.encodedPath().replaceAll("/+$", "");
        // A null or empty path keeps the base URL's own path as it is.
        HttpUrl.Builder url = base.newBuilder().encodedPath(path == null || path.isEmpty() ? base.encodedPath()
                : prefix + (path.startsWith("/") ? path : "/" + path));
        if (query != null) {
            for (Map.Entry<String, String> e : query.entrySet()) {
                // addQueryParameter encodes each name and value and appends them, next to any
                // query the base URL already has.
                url.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        return url.build();
    }

    private Call<String> call(Request request) {
        // Each wrapper holds one OkHttp call, so it can be executed or enqueued only once.
        okhttp3.Call call = client.newCall(request);
        return new Call<String>() {
            @Override
            public SsResponse<String> execute() throws IOException {
                // try-with-resources closes the response once the body has been read into a
                // string, which frees its connection.
                try (Response response = call.execute()) {
                    return new SsResponse<>(response.code(), response.body() == null ? null : response.body().string());
                }
            }

            @Override
            public void enqueue(Callback<String> callback) {
                call.enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(okhttp3.Call c, IOException e) {
                        callback.onFailure(this_(), e);
                    }

                    @Override
                    public void onResponse(okhttp3.Call c, Response response) throws IOException {
                        try (Response r = response) {
                            callback.onResponse(this_(), new SsResponse<>(r.code(), r.body() == null ? null : r.body().string()));
                        }
                    }
                });
            }

            // Returns the wrapper Call for the callback. Inside the anonymous okhttp3.Callback,
            // "this" would refer to that callback instead.
            private Call<String> this_() {
                return this;
            }
        };
    }
}
