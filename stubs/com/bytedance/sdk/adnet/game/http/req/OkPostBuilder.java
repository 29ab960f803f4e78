// Stand-in for adnet's OkPostBuilder: a POST whose body is JSON, text, bytes, a file, a form or multipart, optionally gzipped.
package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.bean.FileWrapper;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.MediaType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONObject;

public class OkPostBuilder extends NetBuilder<OkPostBuilder> {
    private static final okhttp3.MediaType JSON = okhttp3.MediaType.parse("application/json; charset=utf-8");
    private static final okhttp3.MediaType TEXT = okhttp3.MediaType.parse("text/plain; charset=utf-8");
    private static final okhttp3.MediaType OCTET = okhttp3.MediaType.parse("application/octet-stream");

    private String json;
    private String string;
    private MediaType stringType;
    private File file;
    private MediaType fileType;
    private byte[] bytes;
    private MediaType bytesType;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, FileWrapper> fileParam = new LinkedHashMap<>();
    private final Map<String, List<FileWrapper>> fileParams = new LinkedHashMap<>();
    private boolean gzip;
    private boolean multipart;

    @Override
    protected String method() {
        return "POST";
    }

    public void upJson(JSONObject json) { this.json = String.valueOf(json); }

    public void upJson(JSONArray json) { this.json = String.valueOf(json); }

    public void upJson(String json) { this.json = json; }

    public String upJson() { return json; }

    public void upString(String string) { upString(string, null); }

    public void upString(String string, MediaType type) { this.string = string; stringType = type; }

    public String upString() { return string; }

    public void upFile(File file) { upFile(file, null); }

    public void upFile(File file, MediaType type) { this.file = file; fileType = type; }

    public File upFile() { return file; }

    public void upBytes(byte[] bytes) { upBytes(bytes, null); }

    public void upBytes(byte[] bytes, MediaType type) { this.bytes = bytes; bytesType = type; }

    public byte[] upBytes() { return bytes; }

    public void param(String key, int value) { params.put(key, String.valueOf(value)); }

    public void param(String key, long value) { params.put(key, String.valueOf(value)); }

    public void param(String key, float value) { params.put(key, String.valueOf(value)); }

    public void param(String key, double value) { params.put(key, String.valueOf(value)); }

    public void param(String key, boolean value) { params.put(key, String.valueOf(value)); }

    public void param(String key, String value) { if (value != null) params.put(key, value); } // a null value is left out

    public void param(String key, File file) { param(key, file, null); }

    public void param(String key, File file, MediaType type) { fileParam.put(key, new FileWrapper(file, type)); }

    public void param(String key, List<File> files) {
        List<FileWrapper> list = new ArrayList<>();
        for (File f : files) {
            list.add(new FileWrapper(f, null));
        }
        fileParams.put(key, list);
    }

    public Map<String, String> param() { return params; }

    public Map<String, FileWrapper> fileParam() { return fileParam; }

    public Map<String, List<FileWrapper>> fileParams() { return fileParams; }

    public void enableGzip(boolean gzip) { this.gzip = gzip; }

    public boolean isEnableGzip() { return gzip; }

    public void forceMultipart(boolean multipart) { this.multipart = multipart; }

    public boolean isForceMultipart() { return multipart; }

    private static okhttp3.MediaType type(MediaType type, okhttp3.MediaType fallback) {
        return type != null ? type.type : fallback;
    }

    @Override
    protected RequestBody body() throws IOException {
        RequestBody body;
        if (json != null) {
            body = RequestBody.create(JSON, json);
        } else if (string != null) {
            body = RequestBody.create(type(stringType, TEXT), string);
        } else if (bytes != null) {
            body = RequestBody.create(type(bytesType, OCTET), bytes);
        } else if (file != null) {
            body = RequestBody.create(type(fileType, OCTET), file);
        } else if (multipart || !fileParam.isEmpty() || !fileParams.isEmpty()) {
            MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                b.addFormDataPart(e.getKey(), e.getValue());
            }
            List<Map.Entry<String, FileWrapper>> parts = new ArrayList<>(fileParam.entrySet());
            for (Map.Entry<String, List<FileWrapper>> e : fileParams.entrySet()) {
                for (FileWrapper w : e.getValue()) {
                    parts.add(new java.util.AbstractMap.SimpleEntry<>(e.getKey(), w));
                }
            }
            for (Map.Entry<String, FileWrapper> e : parts) {
                FileWrapper w = e.getValue();
                b.addFormDataPart(e.getKey(), w.fileName, RequestBody.create(type(w.contentType, OCTET), w.file));
            }
            body = b.build();
        } else {
            FormBody.Builder b = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                b.add(e.getKey(), e.getValue());
            }
            body = b.build();
        }
        if (!gzip) {
            return body;
        }
        header("Content-Encoding", "gzip");
        Buffer zipped = new Buffer();
        try (BufferedSink sink = Okio.buffer(new GzipSink(zipped))) {
            body.writeTo(sink);
        }
        return RequestBody.create(body.contentType(), zipped.readByteString());
    }
}
