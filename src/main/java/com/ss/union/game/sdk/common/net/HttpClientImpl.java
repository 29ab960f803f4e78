/*
 * Implements the RequestFactory contract on top of NetClient. init configures NetClient. Each
 * request factory takes a builder from NetClient and wraps it in an adapter that also holds this
 * client, so the package's callbacks can return here through the static entry points to turn a
 * NetResponse into a NetResult. For JSON envelopes, those helpers also decide whether the caller
 * gets onSuccess or onError. Common headers and query parameters live in the static CommonParams
 * maps, which init registers with NetClient as providers.
 */
package com.ss.union.game.sdk.common.net;

import android.content.Context;
import android.text.TextUtils;

import net.model.FileParam;
import net.model.NetResult;
import net.model.RawResponse;

import interceptor.ParamsInterceptor;

import net.jalvovia.Request2;
import net.jalvovia.DownloadRequest;
import net.jalvovia.GetRequest;
import net.jalvovia.HeadRequest;
import net.jalvovia.PostRequest;
import net.jalvovia.RequestCallback;
import net.jalvovia.RequestFactory;
import net.jalvovia.TraceRequest;

import com.bytedance.sdk.adnet.game.http.NetClient;
import com.bytedance.sdk.adnet.game.http.cb.ICommonParam;
import com.bytedance.sdk.adnet.game.http.cb.LogCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.MediaType;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Response;
import com.ss.union.game.sdk.common.util.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class HttpClientImpl extends RequestFactory {

    public HttpClientImpl() {
    }

    /**
     * Returns null for a null or empty media type and also when parsing throws, so callers must
     * treat null as an unknown content type.
     */
    private FileParam.ContentType parseMediaType(MediaType mediaType) {
        try {
            if (mediaType != null && !TextUtils.isEmpty(mediaType.toString())) {
                return FileParam.ContentType.parse(mediaType.toString());
            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Copies every NetResponse field into a NetResult in constructor order and attaches the
     * originating request. The payload is not inspected, so callers that use only this helper get
     * no body-level error detection.
     */
    private <R extends Request2, T, R1 extends NetBuilder> NetResult<T, R> buildResult(R r, NetResponse<T, R1> netResponse) {
        return new NetResult<T, R>(netResponse.data, netResponse.httpCode, netResponse.httpMessage,
                netResponse.httpBody, netResponse.code, netResponse.message, netResponse.error, netResponse.headers, r);
    }

    /**
     * The error path for JSON requests ends in onError whether or not a body is present. The
     * timestamp is local time in whole seconds; for example, 5,250 ms becomes 5, because integer
     * division truncates.
     */
    private <R extends Request2, R1 extends NetBuilder> void dispatchHttpBody(R r, NetResponse<JSONObject, R1> netResponse, RequestCallback<JSONObject, R> requestCallback) {
        if (requestCallback != null) {
            NetResult<JSONObject, R> result = buildResult(r, netResponse);
            result.serverTimestamp = System.currentTimeMillis() / 1000;
            if (!TextUtils.isEmpty(netResponse.httpBody)) {
                // http api 自己的数据
                result.setError(-1, netResponse.httpBody, "");
                try {
                    JSONObject jsonObject = new JSONObject(netResponse.httpBody);
                    JSONObject mSData = jsonObject.optJSONObject("data");
                    // Missing fields fall back to -1, the message already on the result and an
                    // empty log id; for example, {"data":{"error_code":1001}} gives code 1001 with
                    // the earlier message.
                    int bCode = mSData.optInt("error_code", -1);
                    String bMessage = mSData.optString("error_msg", result.message);
                    String bLogId = mSData.optString("logid", "");
                    result.setError(bCode, bMessage, bLogId);
                } catch (Throwable e) {
                }
                requestCallback.onError(r, result);
            } else {
                // Without a body, the result keeps the code and message copied from NetResponse.
                requestCallback.onError(r, result);
            }

        }

    }

    /**
     * An HTTP success is not enough for onSuccess. The top-level "message" must equal "success"
     * exactly, with case counting. Anything else, including a missing key, goes to onError with
     * the same extraction as dispatchHttpBody.
     */
    private <R extends Request2, R1 extends NetBuilder> void dispatchJsonResponse(R r, NetResponse<JSONObject, R1> netResponse, RequestCallback<JSONObject, R> requestCallback) {
        if (requestCallback != null) {
            NetResult<JSONObject, R> result = buildResult(r, netResponse);
            // Uses the server's server_timestamp when it is present and convertible, and otherwise
            // falls back to local seconds.
            result.serverTimestamp = netResponse.data.optLong("server_timestamp", System.currentTimeMillis() / 1000);
            if ("success".equals(netResponse.data.optString("message"))) {
                requestCallback.onSuccess(r, result);
            } else {
                // http api 自己的数据
                result.setError(-1, netResponse.httpBody, "");
                // The structured fields come from the already parsed payload; for example,
                // {"message":"fail","data":{"error_code":7,"error_msg":"x"}} reports code 7 and
                // message x.
                try {
                    JSONObject jsonObject = netResponse.data;
                    JSONObject mSData = jsonObject.optJSONObject("data");
                    int bCode = mSData.optInt("error_code", -1);
                    String bMessage = mSData.optString("error_msg", result.message);
                    String bLogId = mSData.optString("logid", "");
                    result.setError(bCode, bMessage, bLogId);
                } catch (Throwable e) {
                }
                requestCallback.onError(r, result);
            }
        }
    }


    /**
     * Wraps the okhttp Response in a RawResponse instead of passing data through unchanged, while
     * copying the same status fields as buildResult.
     */
    private <R extends Request2, R1 extends NetBuilder> NetResult<RawResponse, R> buildResponseResult(R r, NetResponse<Response, R1> netResponse) {
        return new NetResult<RawResponse, R>(new RawResponse(netResponse.data), netResponse.httpCode, netResponse.httpMessage,
                netResponse.httpBody, netResponse.code, netResponse.message, netResponse.error, netResponse.headers, r);
    }

    // Static entry points used by the request callbacks of this package
    public static FileParam.ContentType parseMediaTypeOf(HttpClientImpl client, MediaType mediaType) {
        return client.parseMediaType(mediaType);
    }

    /**
     * These helpers take raw types, so the private methods' generic checks do not apply. Callers
     * must pass a NetResponse whose data fits the helper: a Response for wrapResponseResult and a
     * JSONObject for both dispatch methods. A mismatch surfaces as a ClassCastException inside.
     */
    public static NetResult wrapResponseResult(HttpClientImpl client, Request2 request, NetResponse netResponse) {
        return client.buildResponseResult(request, netResponse);
    }

    public static void dispatchJsonError(HttpClientImpl client, Request2 request, NetResponse netResponse, RequestCallback callback) {
        client.dispatchHttpBody(request, netResponse, callback);
    }

    public static NetResult wrapStringResult(HttpClientImpl client, Request2 request, NetResponse netResponse) {
        return client.buildResult(request, netResponse);
    }

    public static void dispatchJsonResponseOf(HttpClientImpl client, Request2 request, NetResponse netResponse, RequestCallback callback) {
        client.dispatchJsonResponse(request, netResponse, callback);
    }

    @Override
    public void cancelByTag(String tag) {
        NetClient.cancel(tag);
    }

    /**
     * clear calls cancelAll and leaves the CommonParams maps untouched, so headers and params
     * survive it.
     */
    @Override
    public void clear() {
        NetClient.cancelAll();
    }

    @Override
    public void addHeader(String key, String value) {
        // Writes go to CommonParams rather than to NetClient; init registers CommonParams as
        // NetClient's header and parameter source.
        CommonParams.putHeader(key, value);
    }

    @Override
    public Map<String, String> getHeaders() {
        return NetClient.getInstance().commonHeaders();
    }

    @Override
    public void addParam(String key, String value) {
        CommonParams.putParam(key, value);
    }

    @Override
    public Map<String, String> getParams() {
        return NetClient.getInstance().commonParams();
    }

    @Override
    public DownloadRequest downloadRequest(String tag) {
        OkDownloadBuilder builder = NetClient.download();
        NetRequestWrapper wrapper = new NetRequestWrapper(this, builder);
        return wrapper.applyUrl(tag);
    }

    @Override
    public GetRequest getRequest(String tag) {
        OkGetBuilder builder = NetClient.get();
        GetRequestAdapter getRequestAdapter = new GetRequestAdapter(this, builder);
        return getRequestAdapter.setUrl(tag);

    }

    @Override
    public HeadRequest headRequest(String tag) {
        OkHeadBuilder builder = NetClient.head();
        return new HeadRequestAdapter(this, builder).applyUrl(tag);
    }

    @Override
    public void init(Context context, String baseUrl) {

        // Passing getApplicationContext() means NetClient gets the application context rather than
        // the caller's Context, for example an Activity.
        NetClient.init(context.getApplicationContext())
                .cookieOpen()
                .addInterceptor(new ParamsInterceptor())
                .log(new LogCallback() {
                    @Override
                    public boolean interceptorLog(String s) {
                        return false;
                    }

                    @Override
                    public boolean isOpen() {
                        return false;
                    }

                    @Override
                    public String logTag() {
                        return "SSRetrofit";
                    }
                })
                .commonHeader(new ICommonParam() {
                    @Override
                    public Map<String, String> commonParam() {
                        return CommonParams.getHeaders();
                    }
                })
                .commonParam(new ICommonParam() {
                    @Override
                    public Map<String, String> commonParam() {
                        return CommonParams.getParams();
                    }
                }).build();
    }

    @Override
    public PostRequest postRequest(String tag) {
        OkPostBuilder postBuilder = NetClient.post();
        return new PostRequestBuilder(this,postBuilder).setRequestUrl(tag);
    }

    @Override
    public TraceRequest traceRequest(String url) {
        OkTraceBuilder httpBuilder = NetClient.trace();
        return new TraceRequestAdapter(this,httpBuilder).applyUrl(url);
    }

    /**
     * A process-wide static store. Every accessor is synchronized on the class, and getters return
     * copies, so callers can iterate or change them without touching the shared maps. Putting a
     * key again replaces its earlier value.
     */
    public static class CommonParams {
        private final static Map<String, String> headers = new HashMap<>();
        private final static Map<String, String> params = new HashMap<>();

        private CommonParams() {
        }

        public synchronized static Map<String, String> getHeaders() {
            return new HashMap<>(headers);
        }

        public synchronized static void putHeader(String key, String value) {
            headers.put(key, value);
        }


        /**
         * Each read refreshes "ac" and "timestamp" (milliseconds as a decimal string). This
         * overwrites any value put under those keys through putParam. A copy of the shared map is
         * returned.
         */
        public synchronized static Map<String, String> getParams() {
            params.put("ac", DeviceInfo.getAccessType());
            params.put("timestamp", System.currentTimeMillis() + "");
            return new HashMap<>(params);
        }

        public synchronized static void putParam(String key, String value) {
            params.put(key, value);
        }
    }

}
