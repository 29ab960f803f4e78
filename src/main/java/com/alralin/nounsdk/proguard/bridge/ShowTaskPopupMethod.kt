/*
 * Handles the web bridge call luckycatShowTaskPopup by showing the task result as a short toast
 * through the luckycat config manager.
 */
package com.alralin.nounsdk.proguard.bridge

import android.content.Context
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.model.ToastContent

/** Tells the user a task's result: "title" with "sub_title" under it. */
class ShowTaskPopupMethod : XCoreBridgeMethod() {
    override fun getName() = "luckycatShowTaskPopup"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        // The host must register a Context with the provider factory; with no factory or no
        // registered instance the call fails with code 0 before any parameter is read.
        val context = contextProviderFactory?.provideInstance(Context::class.java) ?: run {
            onFailure(callback, 0, "context not provided in host")
            return
        }
        val title = params.getString("title")
        // Only an empty title is refused. An empty sub_title is allowed, and showToastContent
        // drops it, so the toast shows the title alone; e.g. title "Done" and sub_title "+10" give
        // "Done\n+10".
        if (title.isEmpty()) {
            onFailure(callback, 0, "title is empty")
            return
        }
        LuckyCatConfigManager.getInstance().showToastContent(context, ToastContent(title, params.getString("sub_title")))
        onSuccess(callback, mutableMapOf(), "success")
    }
}
