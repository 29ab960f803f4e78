package com.bytedance.news.preload.cache;

import java.util.Map;

public interface ParsedResponse {
    String getCacheName();

    /**
     * Key to value; each value becomes one entry.
     */
    Map<String, String> getData();
}
