/*
 * Handles luckycatGetStepCount from PedometerSdkState, replying failure codes from
 * JsPedometerHelper when steps cannot be read.
 */
package com.alralin.nounsdk.proguard.bridge

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import pedometer.PedometerSdkState

/** Today's steps, when the pedometer is supported and authorized. */
class GetStepCountMethod : XCoreBridgeMethod() {
    override fun getName() = "luckycatGetStepCount"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        // Support is checked before authorization, so an unsupported device reports -3 with the
        // unsupported message even when it is also unauthorized; only the last branch reads the
        // count.
        when {
            !PedometerSdkState.isSupported() ->
                onFailure(callback, JsPedometerHelper.unsupportedCode(), JsPedometerHelper.unsupportedMsg())
            !PedometerSdkState.isAuthorized() ->
                onFailure(callback, JsPedometerHelper.deniedCode(), JsPedometerHelper.deniedMessage())
            else -> onSuccess(callback, mutableMapOf<String, Any>("step_count" to PedometerSdkState.getStepCount()), "success")
        }
    }
}
