/*
 * Handles nounCommonParams by returning three identifiers in one success reply: the AppLog device
 * id as rap_id, the DeviceIdProvider value as ran_id (an empty string when it is null), and
 * RoaIdProvider's value as roa_id.
 */
package com.alralin.nounsdk.proguard.bridge2

import com.alralin.nounsdk.proguard.kt.NounAppContextHolder
import com.bytedance.applog.AppLog
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import device.DeviceIdProvider
import ids.RoaIdProvider

/** Bridge method "nounCommonParams": the ids the SDK sends with its own API requests. */
class CommonParamsMethod : XCoreBridgeMethod() {
    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        // No parameters are read; each call returns the values current at that moment.
        onSuccess(callback, mutableMapOf<String, Any>(
            "rap_id" to AppLog.getDid(),
            "ran_id" to DeviceIdProvider.getId(NounAppContextHolder.context).orEmpty(),
            "roa_id" to RoaIdProvider.roaId()
        ), "success")
    }

    override fun getName(): String = "nounCommonParams"
}
