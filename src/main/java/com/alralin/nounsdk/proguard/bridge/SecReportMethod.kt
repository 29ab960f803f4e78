/*
 * Handles "luckycatSecReport" by passing the "scene" string parameter to
 * LuckyCatConfigManager.reportScene.
 */
package com.alralin.nounsdk.proguard.bridge

import android.text.TextUtils
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager

class SecReportMethod : XCoreBridgeMethod() {
    override fun getName(): String {
        return "luckycatSecReport"
    }

    override fun handle(params: XReadableMap, callback: Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")

        val data = params.getString("scene")
        // An empty or missing scene is skipped, so no report is made for it.
        if (!TextUtils.isEmpty(data)) {
            val configManager = LuckyCatConfigManager.getInstance()
            configManager.reportScene(data)
        }
    }
}
