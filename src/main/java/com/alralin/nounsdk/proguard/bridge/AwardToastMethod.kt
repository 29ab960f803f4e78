/*
 * Handles the "awardToast" bridge call. It gets a Context from the host's provider factory, shows
 * the "text" parameter as an award toast through LuckyCatConfigManager, and replies success.
 */
package com.alralin.nounsdk.proguard.bridge

import android.content.Context
import android.text.TextUtils
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager

class AwardToastMethod : XCoreBridgeMethod() {
    override fun getName(): String {
        return "awardToast"
    }

    override fun handle(params: XReadableMap, callback: Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")

        // A missing provider factory and a factory that yields no Context end the call with the
        // same failure message, so the caller cannot tell the two cases apart.
        val providerFactory = contextProviderFactory ?: kotlin.run {
            onFailure(callback, 0, "context not provided in host")
            return
        }
        val context =
            providerFactory.provideInstance(Context::class.java) as? Context ?: kotlin.run {
                onFailure(callback, 0, "context not provided in host")
                return
            }
        val data = params.getString("text")

        // An empty or absent text skips the toast but still answers success, so the page gets no
        // sign that nothing was shown.
        if (!TextUtils.isEmpty(data)) {
            val configManager = LuckyCatConfigManager.getInstance()
            configManager.showAwardToast(context, data)
        }
        onSuccess(callback, mutableMapOf(), "success")
    }
}
