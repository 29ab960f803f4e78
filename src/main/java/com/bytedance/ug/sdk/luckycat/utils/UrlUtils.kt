package com.bytedance.ug.sdk.luckycat.utils

import android.net.Uri
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel

object UrlUtils {
    /** The url with each param added to its query, encoded. */
    fun appendParams(url: String, params: Map<String, String>): String {
        val builder = Uri.parse(url).buildUpon()
        params.forEach { (k, v) -> builder.appendQueryParameter(k, v) }
        return builder.build().toString()
    }

    /** A luckycat page schema: [prefix] with the page [url] and how the page looks. */
    fun toSchema(model: SchemaModel, prefix: String, url: String): String = appendParams(prefix, mapOf(
        "url" to url, "page_type" to "${model.pageType}",
        "hide_bar" to if (model.hideBar) "1" else "0", "hide_status_bar" to if (model.hideStatusBar) "1" else "0"))
}
