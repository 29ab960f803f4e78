/*
 * Shows an alert dialog on the host's Activity and answers the page through the bridge callback
 * with the action of the button that closed it. The dialog is not cancelable, so back presses and
 * outside taps do not close it, and only the button listeners answer the callback. Empty button
 * texts fall back to fixed Chinese labels.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod

/**
 * A dialog with "title", "content", a confirm button ("confirm_text") and, unless
 * "show_cancel" is false, a cancel button ("cancel_text"). Replies which one closed it.
 */
open class ShowModalMethod : XCoreBridgeMethod() {
    override fun getName() = "showModal"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val activity = contextProviderFactory?.provideInstance(Activity::class.java)
        // An Activity that is finishing counts as missing, and the call fails without showing a
        // dialog.
        if (activity == null || activity.isFinishing) return onFailure(callback, 0, "activity not provided in host")
        val answer = { action: String -> onSuccess(callback, mutableMapOf<String, Any>("action" to action), "success") }
        val builder = AlertDialog.Builder(activity)
            .setTitle(params.getString("title"))
            .setMessage(params.getString("content"))
            .setCancelable(false)
            .setPositiveButton(params.getString("confirm_text").ifEmpty { "确定" }) { _, _ -> answer("confirm") }
        // Only the exact string "false" hides the cancel button. An absent or empty value, or "0",
        // keeps it.
        if (params.getString("show_cancel") != "false") {
            builder.setNegativeButton(params.getString("cancel_text").ifEmpty { "取消" }) { _, _ -> answer("cancel") }
        }
        builder.show()
    }
}
