/*
 * Handles "luckycatReload" by getting a PageController from the host's provider factory, calling
 * reload on it, and replying success.
 */
package com.alralin.nounsdk.proguard.bridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.page.PageController

class ReloadMethod : XCoreBridgeMethod() {
    override fun getName(): String {
        return "luckycatReload"
    }

    override fun handle(params: XReadableMap, callback: Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")

        // A missing factory and a factory without a PageController give the same "page not
        // provided in host" failure. Reload runs only when both are present.
        val providerFactory = contextProviderFactory ?: kotlin.run {
            onFailure(callback, 0, "page not provided in host")
            return
        }
        val pageController =
            providerFactory.provideInstance(PageController::class.java) as? PageController
                ?: kotlin.run {
                    onFailure(callback, 0, "page not provided in host")
                    return
                }

        pageController.reload()
        onSuccess(callback, mutableMapOf(), "success")
    }
}
