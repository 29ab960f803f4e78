/*
 * Shows a host toast with an icon and titles when a web page asks for one. The handler needs a
 * Context and a data map. It copies the fields from data into a ToastContent and passes that to
 * LuckyCatConfigManager.showToastContent, then replies success with an empty map.
 */
package com.alralin.nounsdk.proguard.bridge

import android.content.Context
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.luckycat.api.model.ToastContent
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import org.json.JSONException

class ShowIconToastMethod : XCoreBridgeMethod() {
    override fun getName() = "luckycatShowIconToast"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        val context = contextProviderFactory?.provideInstance(Context::class.java)
        if (null == context) {
            onFailure(callback, 0, "context not provided in host")

            return
        }
        val data = params.getMap("data")?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) }
        if (data == null) {
            // A missing data map fails with code 2 and an extra map that carries error_code and
            // error_msg, unlike the bare code 0 used for a missing Context.
            val errorExtra = mutableMapOf<String, Any>().apply {
                try {
                    put("error_code", 90031)
                    put("error_msg", "input_params_empty")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            onFailure(callback, 2, "data empty", errorExtra)
            return
        }
        // Absent fields are not errors: optString gives an empty string and optInt gives 0, so the
        // toast is still built with those defaults.
        val imageUrl = data.optString("image_url")
        val imageType = data.optInt("image_type")
        val toastTitle = data.optString("toast_title")
        val toastTitleSub = data.optString("toast_title_sub")
        val toastDisplayTime = data.optInt("toast_display_time")
        val toastContent = ToastContent(imageUrl, imageType, toastTitle, toastTitleSub, toastDisplayTime)

        LuckyCatConfigManager.getInstance().showToastContent(context, toastContent)

        onSuccess(callback, mutableMapOf(), "success")
    }
}
