/*
 * Links each WebView page to its bridge methods, the event names it listens to and its context
 * providers, and routes the page's calls to those methods. register creates a page entry, weakly
 * keyed by the WebView, and installs a PageHandler as the JS object; addMethods, subscribe and
 * unregister change that entry. A call is parsed on the bridge thread. On the main thread,
 * dispatch then finds the method by name, refuses it unless the page url matches a browser config,
 * runs one cached instance per class, and answer sends the reply back into the page. sendEvent
 * sends an event to every registered page that listens to it.
 */
package com.bytedance.ug.sdk.luckycat.impl.browser.jsbridge

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import bridge.webview.WebViewUrlResolver
import com.bytedance.ies.xbridge.XBridge
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge
import com.bytedance.ug.sdk.luckycat.impl.browser.BrowserConfigRegistry
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * The bridge methods and events each page's WebView answers. A page sends
 * `LuckycatBridge.call('{"func":..,"params":{..},"__callback_id":..}')`; the reply
 * `{code, msg, data}` comes back through `window.luckycatCallback({__callback_id, __params})`.
 */
object BridgeMethodRegistry {

    const val JS_OBJECT = "LuckycatBridge"

    private class Page(
        val methods: MutableMap<String, Class<out XBridgeMethod>>,
        val events: MutableSet<String>,
        val factory: XContextProviderFactory
    ) {
        /** One instance of each method per page, kept while the page lives: popups answer through weak refs to it. */
        val instances = HashMap<Class<out XBridgeMethod>, XBridgeMethod>()
    }

    private val main = Handler(Looper.getMainLooper())
    /**
     * Weak keys let the entry of a collected WebView disappear without unregister. Every access
     * takes the lock on this map, because WeakHashMap is not thread-safe and calls come from
     * several threads.
     */
    private val pages = WeakHashMap<WebView, Page>()

    /**
     * Keeps only the non-null classes that implement XBridgeMethod and registers each with
     * XBridge. Each class is keyed by the name a fresh instance reports, so every class needs a
     * no-arg constructor, and when two classes report the same name the later one wins.
     */
    @Suppress("UNCHECKED_CAST")
    private fun byName(methods: Collection<Class<*>?>) = methods.filterNotNull().filter { XBridgeMethod::class.java.isAssignableFrom(it) }
        .map { it as Class<out XBridgeMethod> }
        .associateBy { XBridge.registerMethod(it); it.getDeclaredConstructor().newInstance().name }

    fun register(context: Context, webView: WebView, methods: Set<Class<*>>, events: Set<String>, factory: XContextProviderFactory) {
        val byName = byName(methods).toMutableMap()
        // The context, the WebView and, when the context wraps one, the Activity are put into the
        // page's provider factory, where the methods can reach them.
        factory.registerWeakHolder(Context::class.java, context)
        factory.registerWeakHolder(WebView::class.java, webView)
        activityOf(context)?.let { factory.registerWeakHolder(Activity::class.java, it) }
        // Registering the same WebView again replaces its entry, which drops cached method
        // instances, added methods and subscriptions.
        synchronized(pages) { pages[webView] = Page(byName, events.toMutableSet(), factory) }
        webView.addJavascriptInterface(PageHandler(webView), JS_OBJECT)
    }

    /** Methods the page's opener hands in, answered beside its configs' methods. */
    fun addMethods(webView: WebView, methods: List<Class<*>?>) {
        // Does nothing for a WebView that is not registered. A name already present is taken over
        // by the new class.
        synchronized(pages) { pages[webView]?.methods?.putAll(byName(methods)) }
    }

    fun unregister(webView: WebView) {
        synchronized(pages) { pages.remove(webView) }
        webView.removeJavascriptInterface(JS_OBJECT)
    }

    /** Names the page listens to from now on; false when the page has no bridge. */
    fun subscribe(webView: WebView, event: String, listen: Boolean): Boolean = synchronized(pages) {
        val page = pages[webView] ?: return false
        if (listen) page.events.add(event) else page.events.remove(event)
        true
    }

    /** Sends [event] to every page that listens to it; answers how many got it. */
    fun sendEvent(event: String, data: JSONObject): Int {
        // The target list is copied under the lock, so the sends run outside it.
        val targets = synchronized(pages) { pages.filter { event in it.value.events }.keys.toList() }
        targets.forEach { JsBridge.sendEvent(event, data, it) }
        return targets.size
    }

    private fun dispatch(webView: WebView, url: String?, message: JSONObject) {
        // The id goes back exactly as the page sent it. When it is missing, id is null, and
        // JSONObject.put with a null value leaves the key out of the reply.
        val id = message.opt("__callback_id")
        // Every reply is posted to the main thread before it reaches the page, because
        // evaluateJavascript must run on the WebView's thread.
        val reply = XBridgeMethod.Callback { result -> main.post { answer(webView, id, result) } }
        val page = synchronized(pages) { pages[webView] }
        val type = page?.methods?.get(message.optString("func"))
        // Code -2 covers an unregistered page, an unknown func name (an empty name when func is
        // absent) and a url whose host matches no browser config.
        if (page == null || type == null || BrowserConfigRegistry.getConfigs(url) == null) {
            reply.invoke(mapOf("code" to -2, "msg" to "method not found"))
            return
        }
        // Instances are created on first use and reused while the page entry lives, so a method
        // keeps its state between calls from the same page.
        val method = page.instances.getOrPut(type) { type.getDeclaredConstructor().newInstance() }
        (method as? XCoreBridgeMethod)?.contextProviderFactory = page.factory
        try {
            // When params is missing or not an object, optJSONObject gives null and the method
            // gets a map built from null.
            method.handle(XReadableMap(message.optJSONObject("params")), reply, XBridgePlatformType.ALL)
        } catch (e: Exception) {
            Logger.d("js-bridge", "${method.name} failed", e)
            // A thrown exception is answered with code 0 and the exception's text as msg.
            reply.invoke(mapOf("code" to 0, "msg" to e.toString()))
        }
    }

    private fun answer(webView: WebView, id: Any?, result: Map<String, Any?>) {
        val json = JSONObject().put("__callback_id", id).put("__params", JSONObject(result))
        // The script's guard skips the reply when the page defines no luckycatCallback.
        webView.evaluateJavascript("window.luckycatCallback && window.luckycatCallback($json)", null)
    }

    /**
     * Unwraps ContextWrapper layers until it finds an Activity. For example, a ContextThemeWrapper
     * around an Activity yields that Activity, while an application context yields null.
     */
    private fun activityOf(context: Context?): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> activityOf(context.baseContext)
        else -> null
    }

    class PageHandler(webView: WebView) {
        /**
         * Held weakly so the JS object does not keep the WebView alive; calls that arrive after
         * the WebView is collected are dropped.
         */
        private val ref = WeakReference(webView)

        /** Runs on the page's bridge thread; the method runs on the main thread. */
        @JavascriptInterface
        fun call(message: String) {
            val webView = ref.get() ?: return
            val url = WebViewUrlResolver.resolveUrl(webView, null)
            val json = try {
                JSONObject(message)
            } catch (e: Exception) {
                // A malformed message is dropped without a reply, so the page's callback never
                // fires for it.
                return
            }
            main.post { dispatch(webView, url, json) }
        }
    }
}
