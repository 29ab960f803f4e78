/*
 * Exposes the authWechatPay bridge call, which asks the host's AuthProvider service to run an
 * authorization and passes the outcome back to the caller. handle gets a Context from the context
 * provider and starts the request with an AuthCallback that holds soft references to this method
 * and to the bridge callback. The reply is sent later from that callback, or straight away as a
 * failure when no Context is available.
 */
package com.alralin.nounsdk.proguard.bridge

import android.content.Context
import app.auth2.AuthDataWx
import app.auth2.AuthCallback as AuthListener
import app.auth2.AuthProvider
import app.auth2.AuthRequest
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.utils.Logger
import java.lang.ref.SoftReference

class AuthWechatPayMethod : XCoreBridgeMethod() {
    override fun getName(): String = "authWechatPay"

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("WXAuth", "${getName()} called with params $params")
        // The return inside let leaves handle once the request has started, so the failure below
        // is reached only when the factory or the Context is null.
        contextProviderFactory?.provideInstance(Context::class.java)?.let { context ->
            ServiceManager.getInstance().getService(AuthProvider::class.java).authorize(
                AuthRequest(context, getName(), true), AuthCallback(SoftReference(this), SoftReference(callback))
            )
            return
        }
        onFailure(callback, 0, "context not provided in host")
    }

    /**
     * Soft references let the method and the callback be reclaimed while authorization is pending;
     * if either has been cleared when a result arrives, no reply is sent.
     */
    class AuthCallback(
        private val methodRef: SoftReference<AuthWechatPayMethod>,
        private val callbackRef: SoftReference<XBridgeMethod.Callback>
    ) : AuthListener<AuthDataWx> {
        override fun onSuccess(result: AuthDataWx) {
            val callback = callbackRef.get() ?: return
            // The result's id field is sent under the key openId, next to accessToken.
            methodRef.get()?.onSuccess(callback, mapOf(
                "accessToken" to result.accessToken,
                "openId" to result.id
            ))
        }

        override fun onError(errorCode: Int, errMsg: String) {
            val callback = callbackRef.get() ?: return
            methodRef.get()?.onFailure(callback, errorCode, errMsg)
        }
    }
}
