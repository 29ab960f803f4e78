/*
 * Shows a web page in a fragment, gives its JavaScript a WebAppBridge named "theater", and chooses
 * the home URL. Release builds take the URL from a remotely fetched ConfigBean; other builds take
 * it from a stored preference. onActivityCreated sets up the WebView and signs in the analytics
 * profile, then calls fetchConfig. fetchConfig counts attempts in retryCount and runs
 * requestConfig on a worker thread. requestConfig schedules a retry one second later on failure,
 * or passes the bean to the callback on the UI thread.
 */
package com.velvolix

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import com.bytedance.applog.AppLog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.calvetec.R
import com.velvolix.bean.BeanInfo
import com.velvolix.bean.ConfigBean
import com.velvolix.utils.AppConfig
import com.velvolix.utils.HttpClient
import com.velvolix.utils.PreferenceStore
import com.velvolix.utils.logDebug
import com.velvolix.utils.logInfo
import com.velvolix.utils.onEventObject
import com.velvolix.utils.showFloatingWindow
import com.velvolix.utils.showToast
import com.velvolix.widget.RemovableView
import com.ss.union.game.sdk.common.ui.FixedWebView
import com.umeng.analytics.MobclickAgent
import dialog.InputDialog
import java.lang.ref.WeakReference

class InteractiveFragment : Fragment() {

    /**
     * Lazy, so if nothing else has used it, onDestroy creates it just to clear it.
     */
    private val handler by lazy { WeakFragmentHandler(this) }

    /**
     * Runs on the main looper and holds the fragment only through a WeakReference, so a queued
     * message does not keep the fragment reachable.
     */
    class WeakFragmentHandler(fragment: InteractiveFragment) : Handler(Looper.getMainLooper()) {
        private val fragmentRef = WeakReference(fragment)

        override fun handleMessage(msg: Message) {
            val what = msg.what
        }
    }

    /**
     * Shared by every fetchConfig call and reset only in onActivityCreated. Example: the first two
     * requests fail and the third succeeds, leaving 3; if url1 is then empty, the refetch in
     * loadHomeUrl is refused.
     */
    var retryCount = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_interactive, container, false)
    }

    /**
     * initWebView uses view!!, which onCreateView has already set by this point. In release builds
     * the page loads only after config arrives; in other builds the stored URL loads at once, and
     * config is only stored when it arrives.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initWebView()
        bindUmengProfile()
        if (AppConfig.isRelease) {
            retryCount = 0
            fetchConfig {
                AppConfig.config = it
                reloadPage(this)
            }
        } else {
            retryCount = 0
            fetchConfig {
                AppConfig.config = it
            }
            loadHomeUrl()
            // Creates the floating window only when no view with that id exists yet, so repeated
            // calls do not add a second one.
            if (activity?.findViewById<RemovableView>(4660) == null) {
                activity.showFloatingWindow(null)
            }
            activity?.findViewById<RemovableView>(4660)?.run {
                setOnSureClickListener {
                    // Saves the entered URL without reloading, so the current page stays until the
                    // next load.
                    InputDialog(activity, "设置首页url", PreferenceStore.getString2(AppConfig.mainUrl), { url -> PreferenceStore.put("main_url", url); "下拉刷新生效".showToast() }).show()
                }
            }
        }
    }
    

    private fun bindUmengProfile() {
        // If the device id is empty, the profile sign-in is skipped and only logged.
        val did = AppLog.getDid()
        if (!did.isNullOrEmpty()) {
            MobclickAgent.onProfileSignIn(did)
        } else {
            "获取did为空，不设置Umeng统计信息".logInfo()
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        // Throws if called before the view exists. In non-release builds, page console output goes
        // to logDebug, and returning true marks each message as handled.
        view!!.findViewById<FixedWebView>(R.id.wbInteractive)?.apply {
            settings.run {
                javaScriptEnabled = true
                domStorageEnabled = true
                allowFileAccess = true
                cacheMode = WebSettings.LOAD_DEFAULT
            }
            addJavascriptInterface(WebAppBridge(activity), "theater")
            if (!AppConfig.isRelease) {
                webChromeClient = (object : WebChromeClient() {
                    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                        consoleMessage?.message()?.let {
                            it.logDebug()
                        }
                        return true
                    }
                })
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token clears all pending callbacks and messages of this handler. It does not
        // clear retries, because requestConfig posts those to the WebView.
        handler.removeCallbacksAndMessages(null)
    }

    private fun loadHomeUrl() {
        if (!AppConfig.isRelease) {
            view!!.findViewById<FixedWebView>(R.id.wbInteractive)?.loadUrl(PreferenceStore.getString2(AppConfig.mainUrl))
        } else {
            // An empty url1 starts another fetch whose callback comes back here. retryCount is not
            // reset, so this loop stops after three attempts in total.
            if (AppConfig.config?.url1.isNullOrEmpty()) {
                "首页地址为空，重新获取".logInfo()
                fetchConfig {
                    AppConfig.config = it
                    reloadPage(this@InteractiveFragment)
                }
            } else {
                view?.findViewById<FixedWebView>(R.id.wbInteractive)?.loadUrl(AppConfig.config?.url1 ?: "")
            }
        }
    }

    
    private fun fetchConfig(callback: (ConfigBean) -> Unit) {
        // The check runs before the increment, so attempts 1 to 3 proceed and the fourth is
        // refused with a log and a toast. A dead activity still uses up an attempt.
        if (retryCount >= 3) {
            "重试获取配置失败超过3次".logInfo()
            "获取配置失败".showToast()
            return
        }
        retryCount++
        if (!isActivityAlive()) return
        // The request runs off the main thread, because Android rejects network calls on the main
        // thread.
        Thread { requestConfig(this, callback) }.start()
    }

    private fun isActivityAlive(): Boolean {
        // True only when an activity is attached and it is neither destroyed nor finishing.
        return (activity != null && !activity!!.isDestroyed && !activity!!.isFinishing)
    }

    companion object {
        fun reloadPage(interactiveFragment: InteractiveFragment) {
            interactiveFragment.loadHomeUrl()
        }

        private fun requestConfig(interactiveFragment: InteractiveFragment, callback: (ConfigBean) -> Unit) {
            // The base URL can be overridden by a system property; otherwise the default shown
            // here is used.
            val newFeedApi = System.getProperty("noun.api.base_url", "https://api.video.example") + "/webapp/config/hdxq/"

            val httpClient = HttpClient.get(newFeedApi)
            "请求结果$httpClient".logDebug()
            val configBean: ConfigBean? = try {
                // The generic type is built explicitly, because BeanInfo's type argument is erased
                // at runtime. Any parse exception or null data gives null.
                val type = TypeToken.getParameterized(BeanInfo::class.java, ConfigBean::class.java).type
                Gson().fromJson<BeanInfo<ConfigBean>>(httpClient.trim(), type).data
            } catch (t: Exception) {
                t.printStackTrace()
                null
            }
            if (null == configBean) {
                if (interactiveFragment.isActivityAlive()) {
                    "请求获取配置失败，1秒后重试".logInfo()
                    // The retry is posted to the WebView, so it runs on the main thread after 1000
                    // ms. If the view is null, no retry happens.
                    interactiveFragment.view?.findViewById<FixedWebView>(R.id.wbInteractive)
                        ?.postDelayed({ retryFetchConfig(interactiveFragment, callback) }, 1000L)
                } else {
                    "activity已销毁".logInfo()
                }
            } else {
                if (interactiveFragment.isActivityAlive()) {
                    // The callback runs on the UI thread, because it stores config and may load a
                    // URL into the WebView.
                    interactiveFragment.activity?.runOnUiThread {
                        deliverConfig(callback, configBean)
                    }
                } else {
                    "activity已销毁1".logInfo()
                }
            }
        }
        
        private fun retryFetchConfig(interactiveFragment: InteractiveFragment, callback: (ConfigBean) -> Unit) {
            interactiveFragment.fetchConfig(callback)
        }
        
        private fun deliverConfig(callback: (ConfigBean) -> Unit, configBean: ConfigBean) {
            callback(configBean)
        }
    }



    override fun onPause() {
        super.onPause()
        // Paired with onPageStart in onResume under the same class name.
        MobclickAgent.onPageEnd(javaClass.simpleName)
    }

    override fun onResume() {
        super.onResume()
        // Also reports that the tab was shown, with the device id as uid, or an empty string when
        // there is none.
        MobclickAgent.onPageStart(javaClass.simpleName)
        // 显示互动tab
        val did = AppLog.getDid()
        "show_interaction_tab".onEventObject(mapOf("uid" to (did ?: "")))
    }


}
