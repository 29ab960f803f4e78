/*
 * Implements the PostRequest API on top of an OkPostBuilder. Every setter writes straight into the
 * wrapped builder and returns this for chaining, and every getter reads the builder back, so the
 * builder holds all request settings. Each override that returns PostRequest forwards to a public
 * twin that makes the builder call, and several map to builder settings other than the one the
 * name points at, so pair setters and getters by the builder call they make. The execute methods
 * wrap the builder's results through HttpClientImpl, and the callback setters wrap a
 * RequestCallback in a per-type callback before handing it to the builder.
 */
package com.ss.union.game.sdk.common.net;

import net.model.FileParam;
import net.model.NetResult;
import net.model.RawResponse;

import net.jalvovia.PostRequest;
import net.jalvovia.RequestCallback;
import net.jalvovia.ResponseListener;
import net.jalvovia.UploadRequest;

import com.bytedance.sdk.adnet.game.http.bean.FileWrapper;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.MediaType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class PostRequestBuilder extends PostRequest {

    /**
     * This is the request reference handed to HttpClientImpl by every execute method. It starts as
     * this, but it is public and not final, so reassigning it changes which request the wrapped
     * results carry.
     */
    public PostRequest selfBuilder = this;
    /**
     * Passed to the HttpClientImpl helpers when wrapping results and when parsing file content
     * types.
     */
    public final HttpClientImpl client;
    public final OkPostBuilder builder;

    public PostRequestBuilder(HttpClientImpl client,
                       OkPostBuilder builder) {
        this.client = client;
        this.builder = builder;
    }

    /**
     * The overrides return PostRequest, and each delegates to a twin that returns
     * PostRequest, so callers holding this class keep the narrower type while chaining.
     */
    @Override
    public PostRequest setReadTimeout(int readTimeoutSecond) {
        return setReadTimeoutSec(readTimeoutSecond);
    }

    public PostRequest setReadTimeoutSec(int readTimeoutSecond) {
        builder.timeoutReadSecond(readTimeoutSecond);
        return this;
    }

    @Override
    public PostRequest setConnectTimeout(int connectTimeoutSecond) {
        return setConnectTimeoutSec(connectTimeoutSecond);
    }

    public PostRequest setConnectTimeoutSec(int connectTimeoutSecond) {
        builder.timeoutConnSecond(connectTimeoutSecond);
        return this;
    }

    /**
     * Stores the value as the write timeout in seconds via setWriteTimeoutSec; this class keeps no
     * retry count.
     */
    @Override
    public PostRequest setRetryCount(int writeTimeoutSecond) {
        return setWriteTimeoutSec(writeTimeoutSecond);
    }

    public PostRequest setWriteTimeoutSec(int writeTimeoutSecond) {
        builder.timeoutWriteSecond(writeTimeoutSecond);
        return this;
    }

    /**
     * Sets the request URL, the same value url() reads back.
     */
    @Override
    public PostRequest setBody(String url) {
        return setRequestUrl(url);
    }

    public PostRequest setRequestUrl(String url) {
        builder.url(url);
        return this;
    }

    @Override
    public PostRequest addHeader(String k, String v) {
        return addHeaderChain(k, v);
    }

    public PostRequest addHeaderChain(String k, String v) {
        builder.header(k, v);
        return this;
    }

    /**
     * Adds a URL parameter, read back by getParams. Form fields go through addFormField and the
     * typed add*Param methods, which fill getFormParams.
     */
    @Override
    public PostRequest addParam(String k, String v) {
        return addUrlParam(k, v);
    }

    public PostRequest addUrlParam(String k, String v) {
        builder.urlParam(k, v);
        return this;
    }

    @Override
    public String url() {
        return builder.url();
    }

    /**
     * Returns the builder's upJson() value, the getter matching the upJson setters used by
     * setRawBody, setJsonObjectBody and setJsonArrayBody.
     */
    @Override
    public String getMediaType() {
        return builder.upJson();
    }

    /**
     * Returns the builder's headers map, the one filled by addHeader.
     */
    @Override
    public Map<String, String> getCookies() {
        return builder.headers();
    }

    /**
     * Returns the builder's upString value, which is written by setContentType and addFile.
     */
    @Override
    public String getFileName() {
        return builder.upString();
    }

    @Override
    public File getFile() {
        return builder.upFile();
    }

    @Override
    public byte[] getBytes() {
        return builder.upBytes();
    }

    @Override
    public Map<String, String> getParams() {
        return builder.urlParam();
    }

    @Override
    public Map<String, String> getFormParams() {
        return builder.param();
    }

    /**
     * Reports the common-parameter flag written by setCacheable and setCommonParamEnabled.
     */
    @Override
    public boolean isCanceled() {
        return builder.enableCommonParam();
    }

    /**
     * Rebuilds the builder's multi-file parameters as FileParam lists in a new HashMap. The map is
     * empty rather than null when the builder gives null or an empty map.
     */
    @Override
    public Map<String, List<FileParam>> getFileParts() {
        Map<String, List<FileWrapper>> ft = builder.fileParams();
        Map<String, List<FileParam>> res = new HashMap<>();
        if(ft == null || ft.isEmpty()) {
            return res;
        }
        // Null entries, null lists and null wrappers are skipped, but a non-null list keeps its
        // key even when it yields no FileParam. For example {img: [w, null], doc: null} gives
        // {img: [FileParam(w)]}, and {a: []} gives {a: []}.
        for (Map.Entry<String, List<FileWrapper>> sl: ft.entrySet()) {
            if(sl == null) continue;
            if(sl.getValue() == null) continue;
            List<FileParam> fs = new ArrayList<>();
            List<FileWrapper> wl = sl.getValue();
            if(wl.size() > 0) {
                for (FileWrapper vw: wl) {
                    if(vw == null) continue;
                    // Each wrapper's contentType is turned into the FileParam content type by
                    // HttpClientImpl.parseMediaTypeOf with this client.
                    FileParam np = new FileParam(vw.file, vw.fileName,
                            HttpClientImpl.parseMediaTypeOf(client, vw.contentType), vw.fileSize);
                    fs.add(np);
                }
            }
            res.put(sl.getKey() ,fs);
        }
        return res;
    }

    /**
     * Single-file counterpart of getFileParts. A new HashMap is returned on every path, empty when
     * the builder has no files, and keys whose wrapper is null are left out.
     */
    @Override
    public Map<String, FileParam> getFileMap() {
        Map<String, FileWrapper> ft = builder.fileParam();
        Map<String, FileParam> res = new HashMap<>();
        if(ft == null || ft.isEmpty()) {
            return res;
        }
        for (Map.Entry<String, FileWrapper> sl: ft.entrySet()) {
            if(sl == null) continue;
            if(sl.getValue() == null) continue;
            FileWrapper fw = sl.getValue();
            FileParam np = new FileParam(fw.file, fw.fileName,
                    HttpClientImpl.parseMediaTypeOf(client, fw.contentType), fw.fileSize);
            res.put(sl.getKey(), np);
        }
        return res;
    }

    /**
     * Reads the force-multipart flag, which is set by setFormEncoded.
     */
    @Override
    public boolean isFormEncoded() {
        return builder.isForceMultipart();
    }

    /**
     * Reads the gzip flag, which is set by setCompress.
     */
    @Override
    public boolean isJsonBody() {
        return builder.isEnableGzip();
    }

    /**
     * Sets whether the builder allows a null response.
     */
    @Override
    public PostRequest setRetry(boolean isRetry) {
        return setAllowNullResponse(isRetry);
    }

    public PostRequest setAllowNullResponse(boolean isRetry) {
        builder.allowResponseNull(isRetry);
        return this;
    }

    /**
     * Turns the builder's common parameters on or off; isCanceled reads this flag back.
     */
    @Override
    public PostRequest setCacheable(boolean isCacheable) {
        return setCommonParamEnabled(isCacheable);
    }

    public PostRequest setCommonParamEnabled(boolean isCacheable) {
        builder.enableCommonParam(isCacheable);
        return this;
    }

    /**
     * Turns the builder's common headers on or off; isRunning reads this flag back.
     */
    @Override
    public PostRequest setDebug(boolean isDebug) {
        return setCommonHeaderEnabled(isDebug);
    }

    public PostRequest setCommonHeaderEnabled(boolean isDebug) {
        builder.enableCommonHeader(isDebug);
        return this;
    }

    @Override
    public boolean isRunning() {
        return builder.enableCommonHeader();
    }

    @Override
    public PostRequest setTag(Object tag) {
        return setTagChain(tag);
    }

    public PostRequest setTagChain(Object tag) {
        builder.tag(tag);
        return this;
    }

    @Override
    public Object getTag() {
        return builder.tag();
    }

    /**
     * Each execute method takes the builder's result for its type and wraps it with selfBuilder as
     * the request. JSON object, string and array results go through wrapStringResult, and the raw
     * response goes through wrapResponseResult.
     */
    @Override
    public NetResult<JSONObject, PostRequest> executeForJson() {
        return HttpClientImpl.wrapStringResult(client, selfBuilder, builder.json());
    }

    @Override
    public NetResult<String, PostRequest> executeForString() {
        return HttpClientImpl.wrapStringResult(client, selfBuilder, builder.string());
    }

    @Override
    public NetResult<RawResponse, PostRequest> executeForResponse() {
        return HttpClientImpl.wrapResponseResult(client, selfBuilder, builder.response());
    }

    @Override
    public NetResult<JSONArray, PostRequest> executeForArray() {
        return HttpClientImpl.wrapStringResult(client, selfBuilder, builder.jsonArray());
    }

    /**
     * Each callback setter wraps cb together with this request in a type-specific callback and
     * passes it to the matching builder method. setJsonCallback and setJsonResultCallback both use
     * builder.json, but with different wrappers.
     */
    @Override
    public void setJsonCallback(RequestCallback<JSONObject, PostRequest> cb) {
        builder.json(new PostJsonCallback(this, cb));
    }

    @Override
    public void setStringCallback(RequestCallback<String, PostRequest> cb) {
        builder.string(new PostStringCallback(this, cb));
    }

    @Override
    public void setHeadersCallback(RequestCallback<RawResponse, PostRequest> cb) {
        builder.response(new PostRawCallback(this, cb));
    }

    @Override
    public void setArrayCallback(RequestCallback<JSONArray, PostRequest> cb) {
        builder.jsonArray(new PostJsonArrayCallback(this, cb));
    }

    @Override
    public void setJsonResultCallback(RequestCallback<JSONObject, PostRequest> cb) {
        builder.json(new PostJsonObjectCallback(this, cb));
    }

    /**
     * Adapts a ResponseListener to the JSON path by wrapping it in JsonResultHandler and then
     * calling setJsonCallback.
     */
    @Override
    public void setCallback(ResponseListener cb) {
        setJsonCallback(new JsonResultHandler(this, cb));
    }

    /**
     * setJsonObjectBody, setJsonArrayBody and setRawBody all feed builder.upJson overloads.
     */
    @Override
    public PostRequest setJsonObjectBody(JSONObject json) {
        return setUploadJsonObject(json);
    }

    public PostRequest setUploadJsonObject(JSONObject json) {
        builder.upJson(json);
        return this;
    }

    @Override
    public PostRequest setJsonArrayBody(JSONArray json) {
        return setUploadJsonArray(json);
    }

    public PostRequest setUploadJsonArray(JSONArray json) {
        builder.upJson(json);
        return this;
    }

    @Override
    public PostRequest setBytes(byte[] bytes) {
        return setUploadBytes(bytes);
    }

    public PostRequest setUploadBytes(byte[] bytes) {
        builder.upBytes(bytes);
        return this;
    }

    @Override
    public PostRequest uploadBytes(byte[] bytes, FileParam.ContentType contentType) {
        return setUploadBytesWithType(bytes, contentType);
    }

    /**
     * With a content type, its toString() is the string parsed into the MediaType. A null type
     * falls back to the untyped upBytes overload, the same call setBytes makes.
     */
    public PostRequest setUploadBytesWithType(byte[] bytes, FileParam.ContentType contentType) {
        if(contentType != null) {
            builder.upBytes(bytes, MediaType.parse(contentType.toString()));
        } else {
            builder.upBytes(bytes);
        }
        return this;
    }

    @Override
    public PostRequest setFileBody(File file) {
        return setUploadFile(file);
    }

    public PostRequest setUploadFile(File file) {
        builder.upFile(file);
        return this;
    }

    @Override
    public PostRequest setFile(File file, FileParam.ContentType contentType) {
        return setUploadFileWithType(file, contentType);
    }

    public PostRequest setUploadFileWithType(File file, FileParam.ContentType contentType) {
        if(contentType != null) {
            builder.upFile(file, MediaType.parse(contentType.toString()));
        } else {
            builder.upFile(file);
        }
        return this;
    }

    /**
     * Stores the string as the builder's upString value, which getFileName reads back.
     */
    @Override
    public PostRequest setContentType(String contentType) {
        return setUploadStringValue(contentType);
    }

    public PostRequest setUploadStringValue(String contentType) {
        builder.upString(contentType);
        return this;
    }

    /**
     * The typed add*Param methods and addFormField all write form parameters via builder.param,
     * and getFormParams reads them back.
     */
    @Override
    public PostRequest addIntParam(String key, int value) {
        return addIntParamChain(key, value);
    }

    public PostRequest addIntParamChain(String key, int value) {
        builder.param(key, value);
        return this;
    }

    /**
     * Sends key as the upString value, with a parsed media type when contentType is non-null.
     */
    @Override
    public PostRequest addFile(String key, FileParam.ContentType contentType) {
        return uploadStringWithType(key, contentType);
    }

    public PostRequest uploadStringWithType(String key, FileParam.ContentType contentType) {
        if(contentType != null) {
            builder.upString(key, MediaType.parse(contentType.toString()));
        } else {
            builder.upString(key);
        }
        return this;
    }

    @Override
    public PostRequest addFloatParam(String key, float value) {
        return addFloatParamChain(key, value);
    }

    public PostRequest addFloatParamChain(String key, float value) {
        builder.param(key, value);
        return this;
    }

    @Override
    public PostRequest addBoolParam(String key, boolean value) {
        return addBoolParamChain(key, value);
    }

    public PostRequest addBoolParamChain(String key, boolean value) {
        builder.param(key, value);
        return this;
    }

    @Override
    public PostRequest addDoubleParam(String key, double value) {
        return addDoubleParamChain(key, value);
    }

    public PostRequest addDoubleParamChain(String key, double value) {
        builder.param(key, value);
        return this;
    }

    @Override
    public PostRequest addLongParam(String key, long value) {
        return addLongParamChain(key, value);
    }

    public PostRequest addLongParamChain(String key, long value) {
        builder.param(key, value);
        return this;
    }

    @Override
    public PostRequest addFormField(String key, String value) {
        return addStringParamChain(key, value);
    }

    public PostRequest addStringParamChain(String key, String value) {
        builder.param(key, value);
        return this;
    }

    @Override
    public PostRequest addFileWithCallback(String key, File file, FileParam.ContentType contentType) {
        return addFileParamWithTypeChain(key, file, contentType);
    }

    public PostRequest addFileParamWithTypeChain(String key, File file, FileParam.ContentType contentType) {
        // Without a content type the untyped file parameter is used, as for the other uploads.
        if(contentType != null) {
            builder.param(key, file, MediaType.parse(contentType.toString()));
        } else {
            builder.param(key, file);
        }
        return this;
    }

    @Override
    public PostRequest addFilePart(String key, File file) {
        return addFileParamChain(key, file);
    }

    /**
     * This always adds the file, because no content type is needed.
     */
    public PostRequest addFileParamChain(String key, File file) {
        builder.param(key, file);
        return this;
    }

    /**
     * Passes the whole list to builder.param under a single key.
     */
    @Override
    public PostRequest addFiles(String key, List<File> files) {
        return addFileListParamChain(key, files);
    }

    public PostRequest addFileListParamChain(String key, List<File> files) {
        builder.param(key, files);
        return this;
    }

    /**
     * Forces a multipart body through setForceMultipartChain; gzip is controlled by setCompress
     * instead.
     */
    @Override
    public PostRequest setFormEncoded(boolean gzip) {
        return setForceMultipartChain(gzip);
    }

    public PostRequest setGzipEnabledChain(boolean gzip) {
        builder.enableGzip(gzip);
        return this;
    }

    @Override
    public PostRequest setCompress(boolean enableGzip) {
        return setGzipEnabledChain(enableGzip);
    }

    public PostRequest setForceMultipartChain(boolean enableGzip) {
        builder.forceMultipart(enableGzip);
        return this;
    }

    @Override
    public PostRequest setRawBody(String json) {
        return setUploadJsonString(json);
    }

    public PostRequest setUploadJsonString(String json) {
        builder.upJson(json);
        return this;
    }
}
