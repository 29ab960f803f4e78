package com.bytedance.ug.sdk.luckycat.impl.browser

import android.net.Uri
import com.bytedance.ug.sdk.luckycat.api.IBrowserService
import net.NetworkClient
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The browser configs by page host. The hosts in the code are placeholders, so a key matches a
 * page whose host has the same first label (`sp-api.partner.example` matches `sp-api.<domain>`).
 * A page on the host of the API setting (`noun.api.base_url`) is on the API host.
 */
object BrowserConfigRegistry {

    private val configs = CopyOnWriteArrayList<Pair<String, IBrowserService.BrowserConfig>>()

    fun addConfig(host: String, config: IBrowserService.BrowserConfig) {
        if (configs.none { it.first == host && it.second === config }) configs.add(host to config)
    }

    /** The distinct configs for [url]'s host, or null when none matches. */
    fun getConfigs(url: String?): List<IBrowserService.BrowserConfig>? {
        val host = Uri.parse(url.orEmpty()).host
        val label = label(if (host == Uri.parse(NetworkClient.buildUrl("")).host) Uri.parse(NetworkClient.DEFAULT_BASE_URL).host else host) ?: return null
        return configs.filter { label(it.first) == label }.map { it.second }.distinct().takeIf { it.isNotEmpty() }
    }

    private fun label(host: String?) = host?.substringBefore('.')?.takeIf { it.isNotEmpty() }
}
