package com.bytedance.ug.sdk.luckycat.impl.browser

import app.cache.ResourceCache

/** Warms the web resource cache for a page about to be opened. */
object WebPrefetchManager {
    fun prefetch(url: String) {
        ResourceCache.getInstance().preload(listOf(url))
    }
}
