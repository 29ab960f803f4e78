package v4

import android.content.Context
import android.webkit.WebView
import webview.api.WebViewPool
import webview.config.WebViewPoolConfig
import webview.pool.WebViewPoolImpl

/** The process's WebView pool, built on the application context at first use. */
object a {
    private var pool: WebViewPool? = null

    @Synchronized
    fun getPoolManager(context: Context): WebViewPool =
        pool ?: WebViewPoolImpl(context.applicationContext).also { pool = it }

    fun register(id: String, config: WebViewPoolConfig) {
        pool?.register(id, config)
    }

    fun acquire(context: Context, id: String): WebView? = getPoolManager(context).acquire(context, id)

    /** Keeps [size] views in pool [id], destroying or building the difference. */
    fun trim(id: String, size: Int) {
        pool?.setPoolSize(id, size)
    }
}
