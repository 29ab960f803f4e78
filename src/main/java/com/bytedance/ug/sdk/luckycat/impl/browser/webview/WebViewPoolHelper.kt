/*
 * Gates a WebView pool on two checks: the class v4.a must load and LuckyCatConfigManager must
 * report enabled. When both pass, preload registers one pool type whose factory builds a
 * LuckyCatWebView, with size 1 and preloading on. obtainWebView acquires a WebView for that same
 * type, and trimPool trims it. A listener logs each acquire.
 */
package com.bytedance.ug.sdk.luckycat.impl.browser.webview

import android.content.Context
import android.webkit.WebView
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import webview.api.WebViewPoolListener
import webview.config.WebViewPoolConfig
import webview.util.WebViewHelper

object WebViewPoolHelper {

    fun preload(context: Context) {
        if (isPoolEnabled()) {
            val pool = v4.a
            val manager = pool.getPoolManager(context)
            manager.setListener(PoolLogListener)
            val config = WebViewPoolConfig.Builder()
                .factory(PoolWebViewFactory)
                .maxSize(1)
                .preload(true)
                .build()
            // PREFERRED_TYPE is the same key that obtainWebView and trimPool pass, so all three
            // work on this one registered type.
            pool.register(PREFERRED_TYPE, config)
        }
    }

    fun isPoolEnabled(): Boolean {
        return isPoolSdkPresent() && LuckyCatConfigManager.getInstance().isEnabled
    }

    fun obtainWebView(context: Context): WebView? = v4.a.acquire(context, PREFERRED_TYPE)

    fun trimPool() {
        if (isPoolEnabled()) {
            val pool = v4.a
            pool.trim(PREFERRED_TYPE, 0)
            pool.trim(PREFERRED_TYPE, 1)
        }
    }

    private const val PREFERRED_TYPE = "luckycat_webview"

    // 检查 WebView 池 SDK 是否存在
    fun isPoolSdkPresent(): Boolean = try {
        // Class.forName loads and initializes the class by name. Only ClassNotFoundException maps
        // to false; any other failure propagates to the caller.
        Class.forName("v4.a")
        true
    } catch (e: ClassNotFoundException) {
        false
    }

    /**
     * Unlike isPoolEnabled, this skips the class-presence check and asks WebViewHelper whether
     * this particular instance is pooled.
     */
    fun isPooledWebView(webView: WebView) =
        LuckyCatConfigManager.getInstance().isEnabled && WebViewHelper.isPooled(webView)

    private object PoolWebViewFactory : WebViewPoolConfig.Factory {
        override fun create(context: Context, preload: Boolean): WebView {
            return LuckyCatWebView(context)
        }
    }

    private object PoolLogListener : WebViewPoolListener {

        override fun onAcquire(
            firstCreate: Boolean,
            hasCache: Boolean,
            duration: Long,
            config: WebViewPoolConfig?,
        ) {
            // config may be null, and each config field then prints as null.
            Logger.d(
                "LuckyCatWebviewPool", "firstCreate:  $firstCreate" +
                        "  hasCache:  $hasCache" +
                        "  duration:  $duration" +
                        "  type:  ${config?.id}" +
                        "  cacheSize:  ${config?.webViews?.size}" +
                        "  size:  ${config?.poolSize}"
            )
        }

    }
}
