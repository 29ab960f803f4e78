// Stand-in for the Pangrowth reward SDK's pages and browser service (not the vendor's code).
package com.bytedance.pangrowth.reward.api

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.ug.sdk.luckycat.api.IBrowserService
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.api.view.IFragmentHolder
import java.util.concurrent.ConcurrentHashMap

/** Builds its fragment once, on first use. */
internal class FragmentHolder(private val factory: () -> Fragment) : IFragmentHolder {
    private val built by lazy(factory)
    override fun getFragment(): Fragment = built
}

/**
 * Web pages are plain WebViews. A page whose host has a registered config gets that config's
 * common headers. Schemas other than http(s) go to the host's AbsRedPackageFunc.openSchema.
 */
internal class StandInBrowserService : IBrowserService {

    private val configs = ConcurrentHashMap<String, IBrowserService.BrowserConfig>()

    override fun getBrowserFragment(url: String): IFragmentHolder = FragmentHolder { BrowserFragment.newInstance(url) }

    override fun registerBrowserConfig(host: String, config: IBrowserService.BrowserConfig) {
        configs[host] = config
    }

    override fun openSchema(context: Context?, schema: String?): Boolean {
        if (schema.isNullOrBlank()) return false
        val scheme = Uri.parse(schema).scheme
        if (scheme != "http" && scheme != "https") {
            return RewardSDK.config?.redConfig?.catFunction?.openSchema(context, schema) ?: false
        }
        val activity = context as? Activity ?: return false
        if (activity.isFinishing) return false
        val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.setContentView(webView(activity, schema))
        dialog.show()
        return true
    }

    /** Only a model with a url can be opened; luckycat page types have no page here. */
    override fun openSchema(context: Context?, model: SchemaModel): Boolean = openSchema(context, model.url)

    fun webView(context: Context, url: String): WebView = WebView(context).apply {
        settings.javaScriptEnabled = true
        webViewClient = WebViewClient()
        loadUrl(url, configs[Uri.parse(url).host.orEmpty()]?.commonHeaders ?: emptyMap())
    }
}

class BrowserFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val service = RewardSDK.browserService() as StandInBrowserService
        return service.webView(inflater.context, arguments?.getString(KEY_URL).orEmpty())
    }

    companion object {
        private const val KEY_URL = "url"

        fun newInstance(url: String) = BrowserFragment().apply {
            arguments = Bundle().apply { putString(KEY_URL, url) }
        }
    }
}

/** The task tab: a page with its title and no tasks. */
class TaskTabFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply {
                text = "任务"
                textSize = 18f
                gravity = Gravity.CENTER
                setPadding(0, 48, 0, 48)
            })
        }
    }
}
