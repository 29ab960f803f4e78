/*
 * Validates the parameters of a JavaScript ad-preload request and replies with success or an
 * error. The host context must exist and the data map must be present. The data must also describe
 * an express ad. The context is only checked for presence and is not used afterwards.
 */
package com.alralin.nounsdk.proguard.bridge

import android.content.Context
import android.text.TextUtils
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONException

class PreloadAdMethod : XCoreBridgeMethod() {

    override fun getName(): String = "luckycatPreloadAd"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        contextProviderFactory?.provideInstance(Context::class.java) ?: run {
            onFailure(callback, 0, "context not provided in host")
            return
        }
        // A missing data map fails with code 2, and invalid data with code 3; both carry
        // error_code 90031 and error_msg input_params_empty in the result map.
        val data = params.getMap("data")?.let {
            XReadableJSONUtils.xReadableMapToJSONObject(it)
        } ?: run {
            val result = LinkedHashMap<String, Any?>()
            try {
                result["error_code"] = 90031
                result["error_msg"] = "input_params_empty"
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            onFailure(callback, 2, "data empty", result)
            return
        }
        val adRit = data.optString("ad_rit")
        // optInt yields 0 for a missing or non-numeric width, so {ad_rit:"a",
        // ad_type:"express_ad"} with no width is rejected, while a width of 300 passes; ad_type
        // must equal "express_ad" exactly.
        val expressAdWidth = data.optInt("express_ad_width")
        val adType = data.optString("ad_type")
        // ad_rit 不为空、width 大于 0 且广告类型为 express_ad 时参数有效
        if (!TextUtils.isEmpty(adRit) && expressAdWidth > 0 && "express_ad".contentEquals(adType)) {
            onSuccess(callback, linkedMapOf(), "success")
            return
        }
        val result =
            linkedMapOf<String, Any?>("error_code" to 90031)
        result["error_msg"] = "input_params_empty"
        onFailure(callback, 3, "params error", result)
    }
}
