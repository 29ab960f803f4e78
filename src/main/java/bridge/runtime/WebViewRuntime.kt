package bridge.runtime

import android.os.Handler
import android.os.Looper

/** The main thread the bridge's WebView work runs on. */
object WebViewRuntime {
    private val main by lazy { Handler(Looper.getMainLooper()) }

    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    fun getMainHandler(): Handler = main
}
