package com.bytedance.news.preload.cache;

import java.util.Map;

import okio.Source;

/**
 * A stored resource as the WebView gets it.
 */
public interface ResourceRequest {
    Source getBody();

    Object getKey();

    String getMimeType();

    String getEncoding();

    Map<String, String> getHeaders();
}
