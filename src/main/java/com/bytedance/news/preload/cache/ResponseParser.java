package com.bytedance.news.preload.cache;

import android.webkit.WebResourceResponse;

/**
 * Splits one downloaded response into named values that are cached one by one.
 */
public interface ResponseParser {
    ParsedResponse parse(WebResourceResponse response);
}
