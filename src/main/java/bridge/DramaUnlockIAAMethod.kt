/*
 * Handles the "nounDramaUnlockIAA" bridge call by opening a reward flow through RewardSDK.goReward
 * on the host Activity, showing a TipDialog with the caller's loading text while it runs. The
 * dialog is tracked through the shared dialogRef weak reference: it is stored only once shown and
 * is cleared by dismiss. The result reaches the caller through the goReward callback: success
 * carries the baseInfo JSON and code 0, and failure carries the SDK error code.
 */
package bridge

import android.app.Activity
import android.content.DialogInterface
import android.net.Uri
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.pangrowth.reward.api.RewardSDK
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView
import dialog.TipDialog
import org.json.JSONObject
import java.lang.ref.WeakReference

class DramaUnlockIAAMethod : XCoreBridgeMethod() {
    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val context = contextProviderFactory?.provideInstance(
            Activity::class.java
        )

        // Without an Activity neither the dialog nor the reward flow can start, so the call fails
        // at once.
        if (context == null) {
            onFailure(callback, 0, "activity not provided in host")
            return
        }

        val jsonObject = params.getMap("data")?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) }
        // Absent keys fall back to defaults: task_key becomes "unlock_video_no_reward" and extra
        // and loading_text become empty strings, including when the data map itself is missing.
        val taskKey = jsonObject?.optString("task_key", "unlock_video_no_reward") ?: "unlock_video_no_reward"
        val extra = jsonObject?.optString("extra") ?: ""
        val loadingText = jsonObject?.optString("loading_text") ?: ""

        // A dialog is created only while none is tracked. runCatching swallows failures such as
        // showing on a finishing Activity, so the reward flow still starts.
        if (dialogRef == null) {
            runCatching {
                TipDialog(context, loadingText).apply {
                    setOnShowListener {
                        storeDialog(this, it)
                    }
                    show()
                }
            }
        }

        // Both values are URI-encoded, so a task key "a b" goes into the URL as "a%20b".
        val schemaModel = SchemaModel.Builder().setUrl("intent://get_reward?task_key=${Uri.encode(taskKey)}&extra=${Uri.encode(extra)}").build()
        RewardSDK.goReward(context, schemaModel, object : IGoRewardCallback() {

            override fun onSuccess(baseInfo: JSONObject?, exposeView: IExposeView?) {
                super.onSuccess(baseInfo, exposeView)
                onSuccess(callback, mutableMapOf<String, Any>("extra" to (baseInfo?.toString() ?: ""), "code" to 0), "success")
                dismiss(context)
            }

            // A reward event only closes the dialog and sends no result to the caller.
            override fun onRewardEvent(rewardEvent: Int) {
                super.onRewardEvent(rewardEvent)
                dismiss(context)
            }

            override fun onFail(errorCode: Int, errorMsg: String?) {
                super.onFail(errorCode, errorMsg)
                onFailure(callback, 0, errorMsg ?: "", mutableMapOf<String, Any>("extra" to "", "code" to errorCode))
                dismiss(context)
            }
        })
    }

    override fun getName(): String {
        return "nounDramaUnlockIAA"
    }

    companion object {

        /**
         * Dismisses the tracked dialog and clears dialogRef, so the next call can show a new one.
         */
        fun dismiss(activity: Activity) {
            activity.apply {
                dismissDialog(activity)
            }
        }

        private fun storeDialog(dialog: TipDialog, di: DialogInterface) {
            dialogRef = WeakReference(dialog)
        }

        /**
         * Errors raised while dismissing are swallowed.
         */
        private fun dismissDialog(activity: Activity) {
            runCatching {
                dialogRef?.get()?.dismiss()
                dialogRef = null
            }
        }
    }
}
