/*
 * Handles the page's luckycatCopyText call: it takes a Context from the host's provider, checks
 * the text, writes it as a plain-text clip and replies success with an empty map. Each failed
 * check replies code 0 with a message and stops.
 */
package com.alralin.nounsdk.proguard.bridge

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod

/** Copies the page's "text" to the clipboard. */
class CopyTextMethod : XCoreBridgeMethod() {
    override fun getName() = "luckycatCopyText"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val context = contextProviderFactory?.provideInstance(Context::class.java) ?: run {
            onFailure(callback, 0, "context not provided in host")
            return
        }
        val text = params.getString("text")
        // Empty text fails rather than replacing the clipboard with an empty clip.
        if (text.isEmpty()) {
            onFailure(callback, 0, "text is empty")
            return
        }
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("luckycat", text))
        onSuccess(callback, mutableMapOf(), "success")
    }
}
