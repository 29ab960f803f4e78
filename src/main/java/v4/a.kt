package v4

import android.content.Context
import android.webkit.WebView
import webview.api.WebViewPool
import webview.config.WebViewPoolConfig
import webview.pool.WebViewPoolImpl

/** The process's WebView pool, built on the application context at first use. */
object a {
    private var pool: WebViewPool? = null
    private val pending = LinkedHashMap<String, WebViewPoolConfig>()

    @Synchronized
    fun getPoolManager(context: Context): WebViewPool =
        pool ?: WebViewPoolImpl(context.applicationContext).also { p ->
            pool = p
            pending.forEach { (k, v) -> p.register(k, v) }
            pending.clear()
        }

    @Synchronized
    fun register(id: String, config: WebViewPoolConfig) {
        val p = pool
        if (p != null) p.register(id, config) else pending[id] = config
    }

    fun acquire(context: Context, id: String): WebView? = getPoolManager(context).acquire(context, id)

    /** Keeps [size] views in pool [id], destroying or building the difference. */
    fun trim(id: String, size: Int) {
        pool?.setPoolSize(id, size)
    }
}
