/*
 * Holds a response's headers in two forms, the raw JSON and a map parsed on demand, and its body
 * as an okio Source that can be read once. getHeaders parses on first use and keeps the map.
 * getHeadersJson serializes that map again once it exists, and setHeadersJson drops it. These
 * three methods are synchronized on the response. The mime type and encoding come from the
 * Content-Type header of the parsed map.
 */
package com.bytedance.news.preload.cache;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Closeable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okio.Source;

/**
 * A cached or downloaded response: headers as JSON, the body as an open source. Closing it closes
 * the body.
 */
public class HttpResponse implements Closeable, ResourceRequest {
    private String headersJson;
    private Map<String, String> headers;
    private final Source body;
    private final CacheKey key;
    /**
     * Set only through the four-argument constructor; it is null otherwise.
     */
    private final Object metadata;
    private String extra;

    public HttpResponse(String headersJson, Source body, CacheKey key) {
        this(headersJson, body, key, null);
    }

    public HttpResponse(String headersJson, Source body, CacheKey key, Object metadata) {
        this.headersJson = headersJson;
        this.body = body;
        this.key = key;
        this.metadata = metadata;
    }

    /**
     * Parsed once from the JSON; changes to the map stay until setHeadersJson.
     */
    @Override
    public synchronized Map<String, String> getHeaders() {
        if (headers == null) {
            // A null JSON, or JSON that parses to null, yields an empty mutable map instead of
            // null.
            Map<String, String> parsed = headersJson == null ? null
                    : new Gson().<Map<String, String>>fromJson(headersJson, new TypeToken<Map<String, String>>() {}.getType());
            headers = parsed != null ? parsed : new HashMap<String, String>();
        }
        return headers;
    }

    public synchronized void setHeadersJson(String headersJson) {
        this.headersJson = headersJson;
        this.headers = null;
    }

    public synchronized String getHeadersJson() {
        // Once the map exists, any edits to it are what get written, as the disk storage's put
        // does. Before that, the raw string comes back unchanged, even when it is null.
        return headers != null ? new Gson().toJson(headers) : headersJson;
    }

    @Override
    public Source getBody() {
        return body;
    }

    @Override
    public Object getKey() {
        return key;
    }

    public Object getMetadata() {
        return metadata;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    private MediaType mediaType() {
        for (Map.Entry<String, String> e : getHeaders().entrySet()) {
            // Header names are compared ignoring case, and the first Content-Type in map order
            // wins.
            if ("Content-Type".equalsIgnoreCase(e.getKey()) && e.getValue() != null) {
                return CacheUtils.parseMediaType(e.getValue());
            }
        }
        return null;
    }

    @Override
    public String getMimeType() {
        MediaType type = mediaType();
        // A Content-Type that parses as text/html with charset utf-8 gives text/html here and
        // UTF-8 from getEncoding. With no Content-Type header, the result is null.
        return type == null ? null : type.type() + "/" + type.subtype();
    }

    @Override
    public String getEncoding() {
        MediaType type = mediaType();
        // This is null when there is no media type or when it carries no charset.
        return type == null || type.charset() == null ? null : type.charset().name();
    }

    @Override
    public void close() {
        // Only the body is closed, so the headers stay readable afterwards.
        CacheUtils.closeQuietly(body);
    }
}
