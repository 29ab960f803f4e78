/*
 * Opens a LoadingDialog over the host Activity when a web page asks for one, and keeps the dialog
 * in loadingView. While loadingView is set, further calls fail as duplicated instead of stacking a
 * second dialog.
 */
package com.alralin.nounsdk.proguard.bridge

import android.app.Activity
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.luckycat.impl.view.loading.LoadingDialog
import com.bytedance.ug.sdk.luckycat.utils.Logger

class ShowLoadingMethod : XCoreBridgeMethod() {
    override fun getName() = "luckycatShowLoading"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val activity = contextProviderFactory?.provideInstance(Activity::class.java) ?: run {
            onFailure(callback, 0, "activity not provided in host")
            return
        }

        val data = params.getMap("data")?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) }

        Logger.d("js-bridge", "luckycatCanIUse  $data ")

        // A missing or blank content falls back to the default text, so the dialog always shows a
        // message.
        val content = data?.optString("content")?.takeIf { it.isNotBlank() } ?: "正在加载"

        // This check runs before the duplicate check and before any dialog exists, so nothing is
        // created for an Activity that is going away.
        if (activity.isFinishing || activity.isDestroyed) {
            onFailure(callback, 0, "no activity")
            return
        }
        if (loadingView != null) {
            onFailure(callback, 0, "duplicated")
            return
        }

        loadingView = LoadingDialog(content, activity)
        loadingView?.show()
        onSuccess(callback, mutableMapOf(), "success")
    }
}
