/*
 * Answers the nounIsLogin bridge call with the current login state. It first registers the calling
 * WebView with LoginStatusBroadcaster so that later changes are pushed to it. It then reports
 * is_login as 1 or 0. When the user is logged in and user info exists, it also adds a user_info
 * JSON string with uid, avatar_url and nickname.
 */
package jsbridge.login

import android.webkit.WebView
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONException
import org.json.JSONObject
import login.LoginManager

class IsLoginMethod : XCoreBridgeMethod() {
    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", getName() + " called with params " + params)
        // The context provider may not supply a WebView; the call still answers, but this call
        // does not register the page for later status pushes.
        val webView = contextProviderFactory?.provideInstance(WebView::class.java)
        if (webView != null) {
            LoginStatusBroadcaster.addWebView(webView)
        }
        val result = mutableMapOf<String, Any>()
        try {
            result.put("is_login", if (LoginManager.isLogin()) 1 else 0)
            if (LoginManager.isLogin()) {
                LoginManager.userInfo?.let { userInfo ->
                    result.put("user_info", JSONObject().apply {
                        put("uid", userInfo.openId)
                        put("avatar_url", userInfo.avatar)
                        put("nickname", userInfo.nickName)
                    }.toString())
                }
            }
            onSuccess(callback, result, "success")
        } catch (e: JSONException) {
            onFailure(callback, 0, e.message ?: "")
        }
    }

    override fun getName(): String {
        return "nounIsLogin"
    }
}
