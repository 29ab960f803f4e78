/*
 * Shows a player page in a WebView with the same "theater" bridge, adding the query string passed
 * in the "param" extra. In release builds the base URL is url2 when the query contains "type=1",
 * and url3 otherwise. Other builds use a stored URL and offer a floating dialog to edit it and
 * reload. The back key is handed to the page's script.
 */
package com.velvolix

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import com.calvetec.R
import com.velvolix.utils.AppConfig
import com.velvolix.utils.PreferenceStore
import com.velvolix.utils.callJsFunction
import com.velvolix.utils.logDebug
import com.velvolix.utils.showFloatingWindow
import com.velvolix.utils.showToast
import com.ss.union.game.sdk.common.ui.FixedWebView
import com.umeng.analytics.MobclickAgent
import dialog.InputDialog

class PlayActivity : Activity() {

    /**
     * The raw query string is appended as given, without encoding. It is empty when the extra is
     * missing.
     */
    private var paramQuery = ""

    companion object {
        fun reloadPage(playActivity: PlayActivity) {
            playActivity.loadPlayUrl()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        // Zoom is off and media may play without a user gesture. Pages may open files, but
        // file-scheme pages cannot reach other files or origins.
        findViewById<FixedWebView>(R.id.playWebView)?.settings?.apply {
            javaScriptEnabled = true
            setSupportZoom(false)
            domStorageEnabled = true
            cacheMode = WebSettings.LOAD_DEFAULT
            allowFileAccess = true
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            mediaPlaybackRequiresUserGesture = false

        }
        findViewById<FixedWebView>(R.id.playWebView)?.addJavascriptInterface(WebAppBridge(this), "theater")
        if (!AppConfig.isRelease) {
            findViewById<FixedWebView>(R.id.playWebView)?.webChromeClient =
                    object : WebChromeClient() {
                        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                            consoleMessage?.message()?.let {
                                it.logDebug()
                            }
                            return true
                        }
                    }

        }

    }

    private fun loadPlayUrl() {
        if (!AppConfig.isRelease) {
          // Always adds "?" here, even when the stored URL already has a query.
          findViewById<FixedWebView>(R.id.playWebView)?.loadUrl(PreferenceStore.getString2(AppConfig.playUrl) + "?" + paramQuery)
        } else {
            // A plain substring check on the query string.
            val url = if (paramQuery.contains("type=1")) {
                AppConfig.config?.url2
            } else {
                AppConfig.config?.url3
            }
            // Joins the query string on without breaking an existing one. Example: "p?a=1" gives
            // "p?a=1&" plus the query; "p?" gives "p?" plus the query; "p" gives "p?" plus the
            // query.
            if (url?.contains("?") == true) {
                if (url.endsWith("?")) {
                    findViewById<FixedWebView>(R.id.playWebView)?.loadUrl("$url$paramQuery")
                } else {
                    findViewById<FixedWebView>(R.id.playWebView)?.loadUrl("$url&$paramQuery")
                }
            } else {
                findViewById<FixedWebView>(R.id.playWebView)?.loadUrl("$url?$paramQuery")
            }

        }
    }

    /**
     * super is not called, so the activity does not finish by itself. The page's onBackPressed
     * decides what happens.
     */
    override fun onBackPressed() {
        "按下了返回".logDebug()
        findViewById<FixedWebView>(R.id.playWebView).callJsFunction("onBackPressed")
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.navigationBarColor = Color.BLACK
        setContentView(R.layout.activity_play)
        initWebView()
        // Set before loadPlayUrl, which reads it.
        paramQuery = intent.getStringExtra("param") ?: ""
        loadPlayUrl()
        if (!AppConfig.isRelease) {
            showFloatingWindow {
                // Saving stores the new play URL and reloads the page. The refresh callback
                // reloads without saving anything.
                InputDialog(
                    this@PlayActivity,
                    "设置播放页url",
                    PreferenceStore.getString2(AppConfig.playUrl),
                    { url ->
                        PreferenceStore.put(AppConfig.playUrl, url); "已重新加载".showToast(); reloadPage(
                        this
                    )
                    }).apply { setRefreshCallback {  reloadPage(
                    this@PlayActivity
                ) } }.show()
            }

        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with onPageStart in onResume.
        MobclickAgent.onPageEnd(javaClass.simpleName)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(javaClass.simpleName)
    }
}
