/*
 * Handles the luckycatOpenSchema bridge call. It reads the schema parameter, gets a Context from
 * the host and lets LuckyCatConfigManager.openSchema open the schema. Success or failure is
 * replied from openSchema's Boolean result.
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

class OpenSchemaMethod : XCoreBridgeMethod() {
    override fun getName(): String = "luckycatOpenSchema"

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("js-bridge", "${getName()} called with params $params")
        val schema = params.getString("schema")
        // An empty or null schema fails before the host is asked for a Context; both cases use
        // code 0, but the messages are failed and context not provided in host.
        if (TextUtils.isEmpty(schema)) {
            onFailure(callback, 0, "failed")
            return
        }
        val context = contextProviderFactory?.provideInstance(Context::class.java)
        if (context == null) {
            onFailure(callback, 0, "context not provided in host")
            return
        }
        // A false result gives the same code and message as a missing schema, so the caller cannot
        // tell the two apart.
        if (LuckyCatConfigManager.getInstance().openSchema(context, schema)) {
            onSuccess(callback, LinkedHashMap(), "success")
        } else {
            onFailure(callback, 0, "failed")
        }
    }
}
