/*
 * Handles the openThirdPage bridge call by passing its url parameter, with a Context from the
 * host, to LuckyCatConfigManager.openSchema. The url therefore goes through the same path as a
 * schema in luckycatOpenSchema.
 */
package com.alralin.nounsdk.proguard.bridge

import android.content.Context
import android.text.TextUtils
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import java.util.LinkedHashMap

class OpenThirdPageMethod : XCoreBridgeMethod() {
    override fun getName(): String = "openThirdPage"

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("js-bridge", "${getName()} called with params $params")
        val url = params.getString("url")
        // The url check runs first, so a call with no url fails with the message failed even when
        // no Context is available.
        if (TextUtils.isEmpty(url)) {
            onFailure(callback, 0, "failed")
            return
        }
        val context = contextProviderFactory?.provideInstance(Context::class.java)
        if (context == null) {
            onFailure(callback, 0, "context not provided in host")
            return
        }
        // A false result from openSchema gives the same code 0 and message as a missing url.
        if (LuckyCatConfigManager.getInstance().openSchema(context, url)) {
            onSuccess(callback, LinkedHashMap(), "success")
        } else {
            onFailure(callback, 0, "failed")
        }
    }
}
