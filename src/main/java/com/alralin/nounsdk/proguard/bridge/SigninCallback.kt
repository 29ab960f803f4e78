/*
 * Relays the final sign-in status back to the JavaScript caller through
 * BridgeResultHelper.sendResult, passing the SignInStatus constant's name as the result.
 */
package com.alralin.nounsdk.proguard.bridge

import android.content.Context
import android.webkit.WebView
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.signin.SignInStatus
import com.alralin.nounsdk.proguard.signin.UserCancelCallback
import java.lang.ref.WeakReference

class SigninCallback(
    private val methodRef: WeakReference<XCoreBridgeMethod>,
    private val webviewRef: WeakReference<WebView>,
    val contextRef : WeakReference<Context>,
    private val callback: XBridgeMethod.Callback)
    : UserCancelCallback() {


    /**
     * Sends only while both the WebView and the bridge method are still reachable; the WebView
     * serves only as that gate, and contextRef is not read here.
     */
    fun onSigninEnd(endStatus: SignInStatus) {
        Logger.d(
            "js-bridge",
            "luckycatSignin endStatus = $endStatus"
        )

        webviewRef.get()?.let {
            methodRef.get()?.let { method ->
                BridgeResultHelper.sendResult(method, callback, endStatus.name)
            }
        }
    }

}
