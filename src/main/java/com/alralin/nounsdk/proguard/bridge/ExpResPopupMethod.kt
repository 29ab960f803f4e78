/*
 * Handles "luckycatShowExpResPopup". It needs an Activity from the host's provider factory and
 * builds two lines of text from three display fields of the "data" map. It then shows the lines in
 * an AdProcessExpSuccessDialog tagged "turntable_level_success" before replying success.
 */
package com.alralin.nounsdk.proguard.bridge

import android.app.Activity
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant.progress_task.AdProcessExpSuccessDialog

public class ExpResPopupMethod : XCoreBridgeMethod() {
    override fun getName(): String {
        return "luckycatShowExpResPopup"
    }

    override fun handle(params: XReadableMap, callback: Callback, type: XBridgePlatformType) {
        val providerFactory = contextProviderFactory ?: run {
            onFailure(callback, 0, "activity not provided in host")
            return
        }
        val activity = providerFactory.provideInstance(Activity::class.java) as? Activity ?: run {
            onFailure(callback, 0, "activity not provided in host")
            return
        }
        val resDataObject =
            params.getMap("data")?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) }

        // Each field is inserted into the text as given. A missing field takes the optString
        // default, so an empty map yields 0, 0 and 2000, and an absent data map gives the same
        // numbers through the elvis fallbacks.
        val expression_1 =
            "恭喜获得" + (resDataObject?.optString("display_first", "0") ?: 0) + "经验值"
        val expression_2 =
            "再开" + (resDataObject?.optString("display_second", "0") ?: 0) + "个红包 再奖励" + (resDataObject?.optString(
                "display_third", "2000"
            ) ?: 2000) + "经验值"
        val dialog =
            AdProcessExpSuccessDialog(activity, expression_1, expression_2, "turntable_level_success")
        dialog.show()
        onSuccess(callback, mutableMapOf<String, Any?>(), "success")
    }
}
