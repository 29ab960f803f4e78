/*
 * Handles the nounLogin bridge call by showing a login guide dialog whose style comes from the
 * page's data, then reports the login outcome through the bridge callback. The calling WebView is
 * registered with LoginStatusBroadcaster first. Next the host Activity and the data map are
 * checked, and a missing one ends the call with a failure before any dialog shows. The result
 * arrives later through the LoginCallback passed to GuideDialogHelper.
 */
package jsbridge.login

import android.app.Activity
import android.webkit.WebView
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.core.login.guide.GuideDialogHelper
import com.alralin.nounsdk.core.login.guide.GuideStyle
import org.json.JSONException
import org.json.JSONObject
import login.LoginCallback
import app.user.UserInfo2

class LoginMethod : XCoreBridgeMethod() {
    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", getName() + " called with params " + params)
        contextProviderFactory?.provideInstance(WebView::class.java)?.let { LoginStatusBroadcaster.addWebView(it) }

        val activity = contextProviderFactory?.provideInstance(Activity::class.java)
        if (activity == null) {
            onFailure(callback, 0, "activity not provided in host")
            return
        }

        val data = params.getMap("data")?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) }
        // The data map must carry a style key, but its value may be empty, and an empty value
        // falls to the default style below.
        if (data == null || !data.has("style")) {
            onFailure(callback, 0, "data empty")
            return
        }

        // The bridge callback is captured here and is completed only when the guide flow calls one
        // of these two methods.
        val loginCallback = object : LoginCallback {
            override fun onSuccess(userInfo: UserInfo2) {
                val result = mutableMapOf<String, Any>()
                result.put("user_info", JSONObject().apply {
                    put("uid", userInfo.openId)
                    put("avatar_url", userInfo.avatar)
                    put("nickname", userInfo.nickName)
                }.toString())
                onSuccess(callback, result, "success")
            }

            override fun onError(code: Int, msg: String) {
                val result = mutableMapOf<String, Any>()
                try {
                    result.put("detail_err_code", code)
                    result.put("detail_err_msg", msg)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // The failure itself has code 0 and an empty message; the real code and text
                // travel in the detail_err_code and detail_err_msg params.
                onFailure(callback, 0, "", result)
            }
        }
        // For example, style "withdraw" picks WITHDRAW, while an unknown value such as "foo" picks
        // IAAP; optString reads absent title or button keys as empty strings.
        when (data.optString("style")) {
            "red_packet" -> {
                GuideDialogHelper.show(activity, GuideStyle.RED_PACKET, loginCallback, data.optString("title_first"),
                    data.optString("title_second"), data.optString("btn"))
            }
            "withdraw" -> {
                GuideDialogHelper.show(activity, GuideStyle.WITHDRAW, loginCallback, data.optString("title_first"),
                    data.optString("title_second"), data.optString("btn"))
            }
            else -> {
                GuideDialogHelper.show(activity, GuideStyle.IAAP, loginCallback, data.optString("title_first"),
                    data.optString("title_second"), data.optString("btn"))
            }
        }
    }

    override fun getName(): String {
        return "nounLogin"
    }
}
