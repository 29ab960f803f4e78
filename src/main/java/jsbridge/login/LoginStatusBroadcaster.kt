/*
 * Pushes login state changes to each registered WebView that is still alive. On first use the
 * object registers itself with EventCenter, and bridge methods add WebViews through addWebView.
 * Each LoginStatusEvent then sends nounLoginStatusChange with the same is_login and user_info
 * payload shape that nounIsLogin returns.
 */
package jsbridge.login

import android.webkit.WebView
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge
import com.alralin.nounsdk.proguard.eventbus.Event
import com.alralin.nounsdk.proguard.eventbus.EventCenter
import com.alralin.nounsdk.proguard.eventbus.EventListener
import org.json.JSONObject
import login.LoginManager
import java.lang.ref.WeakReference
import event.LoginStatusEvent

internal object LoginStatusBroadcaster : EventListener {
    /**
     * Weak references let WebViews be collected after their pages go away; cleared entries stay in
     * the list and are skipped when sending.
     */
    private val webViews = mutableListOf<WeakReference<WebView>>()

    init {
        EventCenter.getInstance().register(this)
    }

    fun addWebView(webview: WebView) {
        // Comparing the referenced WebViews makes a repeated registration of the same WebView a
        // no-op.
        if (webViews.map { it.get() }.contains(webview)) {
            return
        }
        webViews.add(WeakReference(webview))
    }

    override fun onEvent(event: Event?) {
        when (event) {
            is LoginStatusEvent -> {
                webViews.map { it.get() }.filterNotNull().forEach {
                    val data = JSONObject()
                    data.put("is_login", if(LoginManager.isLogin()) 1 else 0)
                    if (LoginManager.isLogin()) {
                        LoginManager.userInfo?.let { userInfo ->
                            data.put("user_info", JSONObject().apply {
                                put("uid", userInfo.openId)
                                put("avatar_url", userInfo.avatar)
                                put("nickname", userInfo.nickName)
                            }.toString())
                        }
                    }
                    JsBridge.sendEvent("nounLoginStatusChange", data, it, LoginStatusResultCallback(data))
                }
            }
        }
    }
}
