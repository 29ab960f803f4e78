/*
 * A WebView that hosts a luckycat page. Its constructor sends every resource request through
 * WebInterceptor, and open binds a LuckycatJsBridgeHelper and then loads the URL with the merged
 * common headers of the configs that match it. Resume, pause and destroy are passed on to the
 * bridge. While the view is attached, a VisibilityChecker's checks run checkVisibility on the main
 * thread. That method sends luckycatVisibilityChange only when "attached and shown" differs from
 * the last value sent, and only while a bridge is bound. Detaching sends false if true was the
 * last value sent.
 */
package com.bytedance.ug.sdk.luckycat.impl.browser.webview

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.webview.WebInterceptor
import com.alralin.nounsdk.proguard.page.PageController
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge
import com.bytedance.ug.sdk.luckycat.api.callback.IViewListener
import com.bytedance.ug.sdk.luckycat.impl.browser.BrowserConfigRegistry
import com.bytedance.ug.sdk.luckycat.impl.browser.LuckyCatBrowserFragment
import com.bytedance.ug.sdk.luckycat.impl.browser.jsbridge.LuckycatJsBridgeHelper
import org.json.JSONObject
import webview.util.WebViewHelper

/**
 * A luckycat page: its bridge methods and events, its requests through the web interceptor, and
 * `luckycatVisibilityChange` whenever it is shown or hidden. A tab page ([isTab]) is not closed
 * by the page.
 */
class LuckyCatWebView(context: Context) : WebView(context), IViewListener, PageController {

    /**
     * Returned by interceptClose, so a true value makes the page's close requests be intercepted.
     */
    var isTab = false
    /**
     * Set only through updatePageState; the fcp value passed with it is not kept.
     */
    var isPageReady = false
        private set
    private var bridge: LuckycatJsBridgeHelper? = null
    /**
     * The last visibility sent to the page. It starts false, so the first check that finds the
     * view attached and shown sends true.
     */
    private var visible = false
    private val main = Handler(Looper.getMainLooper())
    /**
     * Each check is posted to the main looper, so checkVisibility and the visible field are
     * handled on the main thread whatever thread the checker calls from.
     */
    private val checker = VisibilityChecker(object : VisibilityChecker.VisibilityCallback {
        override fun onCheck() {
            main.post { checkVisibility() }
        }
    })

    init {
        WebViewHelper.prepare(this, false)
        webViewClient = object : WebViewClient() {
            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? =
                WebInterceptor.getInstance().shouldInterceptRequest(view, request.url.toString())
        }
    }

    /**
     * Binds the page's bridge on [host] (the page's activity; [page] when the page is a fragment)
     * and loads [url] with its configs' headers.
     */
    fun open(host: Context, url: String, page: LuckyCatBrowserFragment? = null) {
        // A new bridge replaces any earlier one on every open. onWebViewCreated runs before
        // loadUrl, so the bridge is set up before the page starts loading.
        bridge = LuckycatJsBridgeHelper(host, this, this, XContextProviderFactory().apply {
            registerWeakHolder(PageController::class.java, this@LuckyCatWebView)
            page?.let { registerWeakHolder(LuckyCatBrowserFragment::class.java, it) }
        }).apply { onWebViewCreated(url) }
        // Configs with no commonHeaders are skipped, and a null config list gives no headers. The
        // fold uses map +, so later configs win on duplicate names: [{a:1}, {a:2, b:3}] becomes
        // {a:2, b:3}.
        val headers = BrowserConfigRegistry.getConfigs(url).orEmpty().mapNotNull { it.commonHeaders }
        loadUrl(url, headers.fold(emptyMap()) { all, h -> all + h })
    }

    override fun onResume() {
        super.onResume()
        bridge?.onResume()
    }

    override fun onPause() {
        super.onPause()
        bridge?.onPause()
    }

    /**
     * The checker is stopped and the bridge cleared before super.destroy, so no later check or
     * detach can send an event on a destroyed view.
     */
    override fun destroy() {
        checker.stopChecking()
        bridge?.onWebViewDestroyed(this)
        bridge = null
        super.destroy()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        checker.startChecking()
    }

    /**
     * The checker stops first, so checkVisibility cannot send the false event. This branch sends
     * it itself, and only if true was the last value sent.
     */
    override fun onDetachedFromWindow() {
        checker.stopChecking()
        super.onDetachedFromWindow()
        if (visible && bridge != null) {
            visible = false
            JsBridge.sendEvent("luckycatVisibilityChange", JSONObject().put("visible", false), this)
        }
    }

    private fun checkVisibility() {
        // Being attached is not enough; isShown also needs the view and all its ancestors to be
        // visible.
        val now = isAttachedToWindow && isShown
        if (now != visible && bridge != null) {
            visible = now
            JsBridge.sendEvent("luckycatVisibilityChange", JSONObject().put("visible", now), this)
        }
    }

    override val webview: WebView?
        get() = this

    override fun interceptClose(): Boolean = isTab

    override fun updatePageState(isReady: Boolean, fcp: Long) {
        isPageReady = isReady
    }

    override val isAttached: Boolean
        get() = isAttachedToWindow

    override val currentVisibility: Int
        get() = if (isShown) View.VISIBLE else View.INVISIBLE

    /**
     * Falls back to a new view when the pool is off, or when the pooled view is not a
     * LuckyCatWebView (the as? cast yields null).
     */
    companion object {
        /** A pooled page when the pool is on, else a new one. */
        fun obtain(context: Context): LuckyCatWebView =
            (if (WebViewPoolHelper.isPoolEnabled()) WebViewPoolHelper.obtainWebView(context) as? LuckyCatWebView else null)
                ?: LuckyCatWebView(context)
    }
}
