// Stand-in for the Pangrowth reward SDK's pages and browser service (not the vendor's code).
package com.bytedance.pangrowth.reward.api

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.WebXContext
import com.bytedance.bytewebview.nativerender.core.view.TTRenderContainer
import com.bytedance.ug.sdk.luckycat.api.IBrowserService
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.api.view.IFragmentHolder
import com.bytedance.ug.sdk.luckycat.impl.browser.BrowserConfigRegistry
import com.bytedance.ug.sdk.luckycat.impl.browser.LuckyCatBrowserFragment
import com.bytedance.ug.sdk.luckycat.impl.browser.webview.LuckyCatWebView
import render.RenderHost

/** Builds its fragment once, on first use. */
internal class FragmentHolder(private val factory: () -> Fragment) : IFragmentHolder {
    private val built by lazy(factory)
    override fun getFragment(): Fragment = built
}

/**
 * Web pages are luckycat pages (LuckyCatWebView): a page whose host has a registered config gets
 * that config's bridge methods and headers. An opened page is its own screen (BrowserActivity).
 * Schemas other than http(s) go to the host's AbsRedPackageFunc.openSchema.
 */
internal class StandInBrowserService : IBrowserService {

    override fun getBrowserFragment(url: String): IFragmentHolder = FragmentHolder { BrowserFragment.newInstance(url) }

    override fun registerBrowserConfig(host: String, config: IBrowserService.BrowserConfig) {
        BrowserConfigRegistry.addConfig(host, config)
    }

    override fun openSchema(context: Context?, schema: String?): Boolean = open(context, schema, emptyList())

    /** Opens [schema] with the bridge [methods] its opener hands in. */
    private fun open(context: Context?, schema: String?, methods: List<Class<*>?>): Boolean {
        if (schema.isNullOrBlank()) return false
        val scheme = Uri.parse(schema).scheme
        if (scheme != "http" && scheme != "https") {
            return RewardSDK.config?.redConfig?.catFunction?.openSchema(context, schema) ?: false
        }
        val activity = context as? Activity ?: return false
        if (activity.isFinishing) return false
        activity.startActivity(BrowserActivity.intent(activity, schema, methods))
        return true
    }

    /** A model with a url opens it with the methods its opener hands in; one without opens the page its page type names. */
    override fun openSchema(context: Context?, model: SchemaModel): Boolean =
        model.url?.let { open(context, it, model.additionalMethods) } ?: PageTypes.open(context, model)
}

/** The page over a same-layer native layer: its "video" elements play in place under it. */
internal fun inRenderContainer(context: Context, page: LuckyCatWebView): View =
    TTRenderContainer(WebXContext(context, page, false), RenderHost(page, null))

/** A luckycat page embedded in the host's screen; the page cannot close it. */
class BrowserFragment : LuckyCatBrowserFragment() {
    private var page: LuckyCatWebView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val host = activity ?: inflater.context
        val web = LuckyCatWebView.obtain(host).apply {
            isTab = true
            open(host, arguments?.getString(KEY_URL).orEmpty(), this@BrowserFragment)
        }
        page = web
        return inRenderContainer(host, web)
    }

    override fun onResume() {
        super.onResume()
        page?.onResume()
    }

    override fun onPause() {
        page?.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        page?.destroy()
        page = null
        super.onDestroyView()
    }

    companion object {
        private const val KEY_URL = "url"

        fun newInstance(url: String) = BrowserFragment().apply {
            arguments = Bundle().apply { putString(KEY_URL, url) }
        }
    }
}
