package com.bytedance.ug.sdk.luckycat.impl.browser

import android.net.Uri
import com.bytedance.ug.sdk.luckycat.api.IBrowserService
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The browser configs by page host. The hosts in the code are placeholders, so a key matches a
 * page whose host has the same first label (`sp-api.partner.example` matches `sp-api.<domain>`).
 */
object BrowserConfigRegistry {

    private val configs = CopyOnWriteArrayList<Pair<String, IBrowserService.BrowserConfig>>()

    fun addConfig(host: String, config: IBrowserService.BrowserConfig) {
        if (configs.none { it.first == host && it.second === config }) configs.add(host to config)
    }

    /** The distinct configs for [url]'s host, or null when none matches. */
    fun getConfigs(url: String?): List<IBrowserService.BrowserConfig>? {
        val label = label(Uri.parse(url.orEmpty()).host) ?: return null
        return configs.filter { label(it.first) == label }.map { it.second }.distinct().takeIf { it.isNotEmpty() }
    }

    private fun label(host: String?) = host?.substringBefore('.')?.takeIf { it.isNotEmpty() }
}
