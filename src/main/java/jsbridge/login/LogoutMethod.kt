/*
 * Handles the nounLogout bridge call by asking LoginManager to log out from the host Activity. It
 * reports success with an empty map, or failure with code 0 and an empty message. The calling
 * WebView is registered with LoginStatusBroadcaster first, so it can receive later status pushes.
 */
package jsbridge.login

import android.app.Activity
import android.webkit.WebView
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.utils.Logger
import login.LoginManager
import login.LogoutCallback

class LogoutMethod : XCoreBridgeMethod() {
    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", getName() + " called with params " + params)
        contextProviderFactory?.provideInstance(WebView::class.java)?.let { LoginStatusBroadcaster.addWebView(it) }
        val activity: Activity? = contextProviderFactory?.provideInstance(Activity::class.java);
        // Without an Activity, logout is never attempted and the call fails at once.
        if (activity == null) {
            onFailure(callback, 0, "activity not provided in host")
            return
        }
        LoginManager.logout(activity, object : LogoutCallback {
            override fun onLogoutSuccess() {
                onSuccess(callback, mutableMapOf<String, Any>(), "success");
            }

            override fun onLogoutFail() {
                onFailure(callback, 0, "");
            }
        })
    }

    override fun getName(): String {
        return "nounLogout"
    }
}
