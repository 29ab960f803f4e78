/*
 * Handles luckycatHideLoading by dismissing the shared loadingView and clearing it.
 */
package com.alralin.nounsdk.proguard.bridge

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod

/** Dismisses the loading dialog luckycatShowLoading put up. */
class HideLoadingMethod : XCoreBridgeMethod() {
    override fun getName() = "luckycatHideLoading"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val loading = loadingView ?: run {
            onFailure(callback, 0, "no loading")
            return
        }
        loading.dismiss()
        // Clearing it makes a second call fail with "no loading" instead of dismissing the same
        // dialog again.
        loadingView = null
        onSuccess(callback, mutableMapOf(), "success")
    }
}
