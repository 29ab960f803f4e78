/*
 * A JS bridge callback tied to a host web view and a handler name. respond serialises a
 * JsbResponse and sends it through JsBridgeSender under that name. The getters expose the URL, web
 * view and host, and getActivity searches for the hosting Activity. Everything depends on the
 * weakly held host still being alive.
 */
package web.bridge

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import com.alralin.nounsdk.proguard.sender.JsBridgeSender
import jsb.JsbCallback
import jsb.JsbResponse
import webview.HostWebView
import webview.WebViewContainer
import java.lang.ref.WeakReference

/**
 * bridge callback
 */
open class BridgeCallback : JsbCallback {
    /**
     * Weak so a pending callback does not keep the web view alive; once collected, getters return
     * null and respond does nothing.
     */
    private val webViewRef: WeakReference<HostWebView>

    fun getUrl(): String? {
        // The default empty currentUrl makes this fall back to the host's current URL.
        return if (TextUtils.isEmpty(currentUrl)) {
            webViewRef.get()?.getCurrentUrl()
        } else {
            currentUrl
        }
    }

    /**
     * Returns null if the host is gone or is not a WebViewContainer.
     */
    fun getWebView(): WebView? =
        webViewRef.get()?.let {
            (it as? WebViewContainer)?.getWebView()
        }

    fun getWebViewHost(): HostWebView? = webViewRef.get()


    private val currentUrl: String
    private val handlerName: String?

    constructor(
        webView: HostWebView,
        method: String?,
        currentUrl: String = ""
    ) {
        webViewRef = WeakReference(webView)
        handlerName = method
        this.currentUrl = currentUrl
    }


    fun getHandlerName(): String? {
        return handlerName
    }


    /**
     * 获取宿主Activity
     *
     * @return activity
     */
    override fun getActivity(): Activity? {
        // The host's own Activity is preferred; the context searches below run only when it gives
        // null.
        webViewRef.get()?.getActivity()?.let {
            return it
        }
        // 从webView的Context获取
        getWebView()?.let { web ->
            var context: Context? = web.context
            // 首先检查是否就是Activity
            while (null != context && context is ContextWrapper) {
                if (context is Activity) {
                    return context
                }
                context = context.baseContext
            }
            // 如果上面的方式没有获取到，尝试从父布局的context中找
            var obj = web.parent
            // Climbs parents until one is a View whose context is an Activity; it ends at null if
            // none is.
            while (obj != null && (obj as? View)?.context !is Activity) {
                obj = obj.parent
            }
            context = (obj as? View)?.context
            // If the climb found nothing, context is null and this loop is skipped, so the method
            // returns null.
            while (null != context && context is ContextWrapper) {
                if (context is Activity) {
                    return context
                }
                context = context.baseContext
            }
        }
        // 如果都无法获取到，只能返回空
        return null
    }

    /**
     * return to js
     *
     * @param bridgeResult 回调参数，用于传递给js层
     */
    override fun respond(bridgeResult: JsbResponse) {
        val host = getWebViewHost()
        // Nothing is sent when handlerName is null or empty or the host was collected; that check
        // is what makes the later !! non-null.
        if (!TextUtils.isEmpty(handlerName) && host != null) {
            JsBridgeSender.send(
                handlerName!!, bridgeResult.toJsonObject(), host, false
            )
        }
    }
}
