package com.bytedance.ug.sdk.luckycat.utils

import android.net.Uri

object UrlUtils {
    /** The url with each param added to its query, encoded. */
    fun appendParams(url: String, params: Map<String, String>): String {
        val builder = Uri.parse(url).buildUpon()
        params.forEach { (k, v) -> builder.appendQueryParameter(k, v) }
        return builder.build().toString()
    }
}
