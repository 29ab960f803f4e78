/*
 * Browser entry of the reward SDK for its host. It builds browser pages as fragment holders,
 * registers configs per page host, and opens a schema given either as a string or as a built
 * SchemaModel. Each open call answers whether the schema was opened.
 */
package com.bytedance.ug.sdk.luckycat.api

import android.content.Context
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.api.view.IFragmentHolder

interface IBrowserService {

    fun getBrowserFragment(url: String): IFragmentHolder

    /**
     * Pages whose host is [host] get the config's bridge methods, events and headers.
     */
    fun registerBrowserConfig(host: String, config: BrowserConfig)

    fun openSchema(context: Context?, schema: String?): Boolean

    fun openSchema(context: Context?, model: SchemaModel): Boolean

    class BrowserConfig(
        val methods: Set<Class<*>>,
        val events: Set<String>,
        val namespace: String,
        val commonHeaders: Map<String, String>?
    ) {
        var userAgentSuffix: String = ""
    }
}
