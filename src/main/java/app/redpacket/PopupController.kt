/*
 * Decides whether to show the red packet dialog from a PopupModel fetched through the repository.
 * start() leads to requestPopup, which passes each model to the listener and WithdrawTracker and
 * then to handleResult. requestDetail reaches the same handleResult through submitCallback after
 * marking the model with hasDetail and the readKey. The IRedCallback hears STATUS_NOT_SHOW
 * whenever nothing is shown. When the dialog is launched, this class calls no onEnd itself.
 */
package app.redpacket

import android.content.Context
import com.bytedance.ug.sdk.luckycat.api.redpacket.EndStatus
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedCallback
import com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.impl.red.view.RedPacketDialogActivity
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.ad.TaskRewardHandler
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.model.PopupModel
import com.alralin.nounsdk.proguard.redpacket.PopupService
import com.alralin.nounsdk.proguard.reward.SuccessCallback
import com.alralin.nounsdk.proguard.reward.TaskDetailCallback
import report.PopupListener
import report.WithdrawTracker
import popup.DefaultPopupRepository
import popup.PopupRepository
import java.util.LinkedHashMap

class PopupController(
    val context: Context,
    val fromSource: Boolean = false,
    val callback: IRedCallback? = null,
    val listener: PopupListener? = null,
    val repository: PopupRepository = DefaultPopupRepository(),
    val popupService: PopupService? = ServiceManager.getInstance()
        .getService(PopupService::class.java),
    val withdrawConfig: TaskRewardHandler? = ServiceManager.getInstance()
        .getService(TaskRewardHandler::class.java),
) {

    /**
     * A model is shown only if its status is 0 and shouldShow() is true. Either failed check ends
     * with STATUS_NOT_SHOW.
     */
    private fun handleResult(model: PopupModel) {
        if (model.status != 0) {
            callback?.onEnd(EndStatus.STATUS_NOT_SHOW)
            return
        }
        if (!model.shouldShow()) {
            Logger.d(RedManager.TAG, "server shown before")
            callback?.onEnd(EndStatus.STATUS_NOT_SHOW)
            return
        }
        Logger.d(RedManager.TAG, "show dialog")
        // The dialog starts from the LuckyCat app context, not from the controller's context.
        RedPacketDialogActivity.i.startActivity(
            LuckyCatConfigManager.getInstance().appContext,
            model
        )
    }

    private fun requestPopup() {
        Logger.d(RedManager.TAG, "requestPopup")
        val params: MutableMap<String, String> = LinkedHashMap()
        // The source flag is sent only when fromSource is true, otherwise the params stay empty.
        if (fromSource) params["alralin_luckycat_source"] = "1"

        repository.fetchVideoWithdrawInfo(params, object : SuccessCallback {
            override fun onSuccess(model: PopupModel) {
                Logger.d(RedManager.TAG, "requestPopup result, $model")
                // The listener sees every returned model, including ones handleResult then
                // declines to show.
                listener?.onPopupModel(model)
                WithdrawTracker.track()
                handleResult(model)
            }
        })
    }

    fun start() {
        this.requestPopup()
    }


    fun requestDetail(readKey: String) {
        Logger.d(RedManager.TAG, "request detail first")
        repository.submitCallback(object : TaskDetailCallback {
            override fun onSuccess(model: PopupModel) {
                Logger.d(RedManager.TAG, "request detail success $model")
                // copy keeps the fetched fields and only overrides hasDetail and readKey.
                handleResult(
                    model.copy(
                        hasDetail = true,
                        readKey = readKey
                    )
                )
            }

            override fun onFailed(code: Int, msg: String) {
                Logger.d(RedManager.TAG, "request detail fail $code, $msg")
                // A failed detail request ends the flow as not shown.
                callback?.onEnd(EndStatus.STATUS_NOT_SHOW)
            }
        })
    }
}
