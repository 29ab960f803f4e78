/*
 * Passes this method's own name, "openTreasureBox", to TreasureBoxManager as an event and then
 * replies success with an empty map; the reply does not depend on what handleEvent returns.
 */
package com.alralin.nounsdk.proguard.bridge

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.alralin.nounsdk.proguard.treasure.TreasureBoxManager

class OpenTreasureBoxMethod : XCoreBridgeMethod() {

    override fun getName(): String = "openTreasureBox"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        TreasureBoxManager.getInstance().handleEvent(name)
        onSuccess(callback, linkedMapOf<String, Any?>(), "success")
    }
}
