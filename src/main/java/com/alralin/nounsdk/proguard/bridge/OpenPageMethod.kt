/*
 * Handles luckycatOpenPage by passing the page's url to RewardSDK's browser service with the
 * host's Activity.
 */
package com.alralin.nounsdk.proguard.bridge

import android.app.Activity
import com.bytedance.pangrowth.reward.api.RewardSDK
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod

/** Opens "url" as a new page over the current one. */
class OpenPageMethod : XCoreBridgeMethod() {
    override fun getName() = "luckycatOpenPage"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        // The provider is asked for an Activity; without one the call fails with code 0.
        val activity = contextProviderFactory?.provideInstance(Activity::class.java) ?: run {
            onFailure(callback, 0, "activity not provided in host")
            return
        }
        // Comparing with true folds a missing browser service and a false result into the same
        // "open failed" reply.
        if (RewardSDK.browserService()?.openSchema(activity, params.getString("url")) == true) {
            onSuccess(callback, mutableMapOf(), "success")
        } else {
            onFailure(callback, 0, "open failed")
        }
    }
}
