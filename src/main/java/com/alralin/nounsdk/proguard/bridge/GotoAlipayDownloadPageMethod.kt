/*
 * Handles the gotoAlipayDownloadPage bridge call by opening the Alipay download page through
 * AlipayInstallChecker, but only when Alipay is not installed. Each path replies once. A missing
 * Context, an existing install or a failure to open the page each end in onFailure with code 0.
 * Only a gotoDownloadPage call that returns normally ends in onSuccess with an empty map.
 */
package com.alralin.nounsdk.proguard.bridge

import android.content.Context
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.alipay.AlipayInstallChecker
import java.util.LinkedHashMap

class GotoAlipayDownloadPageMethod : XCoreBridgeMethod() {
    override fun getName(): String = "gotoAlipayDownloadPage"

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("gotoAlipayDownloadPage", "${getName()} called with params $params")

        val context = contextProviderFactory?.provideInstance(Context::class.java)
        if (context == null) {
            onFailure(callback, 0, "context not provided in host")
            return
        }
        if (!(AlipayInstallChecker.isInstalled(context))) {
            // Any Throwable from gotoDownloadPage becomes a failure reply, so the callback is
            // still answered when no activity can show the page.
            try {
                AlipayInstallChecker.gotoDownloadPage(context)
                onSuccess(callback, LinkedHashMap(), "success")
                Logger.d(TAG, "goto alipay download page success.")
            } catch (error: Throwable) {
                onFailure(callback, 0, "Not found target activity.")
                Logger.d(TAG, "goto alipay download page failed. not found target activity.")
            }
        } else {
            onFailure(callback, 0, "Alipay had been installed.")
            Logger.d(TAG, "Alipay already installed.")
        }
    }

    companion object {
        private const val TAG = "GotoAlipayDownloadPageMethod"
    }
}
