/*
 * Handles the luckycatToast bridge call by showing the text parameter through
 * LuckyCatConfigManager.showToast, using a Context from the host.
 */
package com.alralin.nounsdk.proguard.bridge

import android.content.Context
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import java.util.LinkedHashMap

class ToastMethod : XCoreBridgeMethod() {
    override fun getName(): String = "luckycatToast"

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("js-bridge", "${getName()} called with params $params")
        val context = contextProviderFactory?.provideInstance(Context::class.java)
        if (context == null) {
            onFailure(callback, 0, "context not provided in host")
            return
        }
        // The text is read only after a Context is found and is passed on without an empty check;
        // success is reported as soon as showToast returns.
        val text = params.getString("text")
        LuckyCatConfigManager.getInstance().showToast(context, text)
        onSuccess(callback, LinkedHashMap(), "success")
    }
}
