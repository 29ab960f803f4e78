/*
 * Handles nounClose by reporting success to the page first and only then finishing the host
 * Activity, so the reply goes out before the activity starts finishing.
 */
package com.alralin.nounsdk.proguard.bridge2

import android.app.Activity
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod

/** Bridge method "nounClose": replies, then finishes the host activity. */
class CloseMethod : XCoreBridgeMethod() {
    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val activity = contextProviderFactory?.provideInstance(Activity::class.java)
        if (activity == null) {
            onFailure(callback, 0, "activity not provided in host")
            return
        }
        onSuccess(callback, mutableMapOf(), "success")
        // Skipping an activity that is already finishing means repeated close calls do nothing
        // more.
        if (!activity.isFinishing) activity.finish()
    }

    override fun getName(): String = "nounClose"
}
