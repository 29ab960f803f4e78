/*
 * Answers the luckycatGetDebugInfos bridge call with identity and version details. handle reads
 * uid, device id, oaid and the debug flag from LuckyCatConfigManager and the version names from
 * LuckyCatSDK. reportDebugInfo packs them into a map and replies through the bridge callback.
 */
package com.alralin.nounsdk.proguard.bridge

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.LuckyCatSDK
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import org.json.JSONException
import java.util.LinkedHashMap

class GetDebugInfosMethod : XCoreBridgeMethod() {
    override fun getName(): String = "luckycatGetDebugInfos"

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        // Status 1 is passed, so reportDebugInfo takes its success branch; uid is turned into a
        // string with toString before it is sent.
        reportDebugInfo(
            this,
            callback,
            1,
            LuckyCatConfigManager.getInstance().getUid().toString(),
            LuckyCatConfigManager.getInstance().getDeviceId(),
            LuckyCatConfigManager.getInstance().getOaid(),
            LuckyCatSDK.VERSION_NAME,
            LuckyCatConfigManager.getInstance().isDebug(),
            LuckyCatSDK.getPluginVersionName()
        )
    }

    private fun reportDebugInfo(
        method: XCoreBridgeMethod,
        callback: XBridgeMethod.Callback,
        status: Int,
        uid: String,
        did: String,
        oaid: String,
        version: String,
        isDebug: Boolean,
        pluginVersion: String
    ) {
        // LinkedHashMap keeps insertion order, so the keys reach the caller in the order they are
        // put below: uid, did, oaid, luckycat_version, debug, luckycat_plugin_version.
        val jsonObject: MutableMap<String, Any> = LinkedHashMap()
        try {
            jsonObject["uid"] = uid
            jsonObject["did"] = did
            jsonObject["oaid"] = oaid
            jsonObject["luckycat_version"] = version
            jsonObject["debug"] = isDebug
            jsonObject["luckycat_plugin_version"] = pluginVersion
        } catch (e: JSONException) {
            Logger.e(e.toString())
        }
        // Any status other than 1 would be reported through onFailure, with that status as the
        // code and an empty map.
        if (status == 1) {
            method.onSuccess(callback, jsonObject, "success")
        } else {
            method.onFailure(callback, status, "failed", LinkedHashMap())
        }
    }
}
