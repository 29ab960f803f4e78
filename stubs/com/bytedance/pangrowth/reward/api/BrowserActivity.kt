// Stand-in for the Pangrowth reward SDK's browser page (not the vendor's code).
package com.bytedance.pangrowth.reward.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bytedance.ug.sdk.luckycat.impl.browser.jsbridge.BridgeMethodRegistry
import com.bytedance.ug.sdk.luckycat.impl.browser.webview.LuckyCatWebView

/** An opened page on its own screen, with the bridge methods its opener handed in; the page closes it. */
class BrowserActivity : Activity() {
    private var page: LuckyCatWebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val web = LuckyCatWebView.obtain(this).apply { open(this@BrowserActivity, intent.getStringExtra(KEY_URL).orEmpty()) }
        BridgeMethodRegistry.addMethods(web, intent.getStringArrayListExtra(KEY_METHODS).orEmpty().map { Class.forName(it) })
        page = web
        setContentView(inRenderContainer(this, web))
    }

    override fun onResume() {
        super.onResume()
        page?.onResume()
    }

    override fun onPause() {
        page?.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        page?.destroy()
        page = null
        super.onDestroy()
    }

    companion object {
        private const val KEY_URL = "url"
        private const val KEY_METHODS = "methods"

        fun intent(context: Context, url: String, methods: List<Class<*>?>): Intent = Intent(context, BrowserActivity::class.java)
            .putExtra(KEY_URL, url)
            .putStringArrayListExtra(KEY_METHODS, ArrayList(methods.mapNotNull { it?.name }))
    }
}
