package popup

import com.alralin.nounsdk.proguard.model.PopupModel
import com.alralin.nounsdk.proguard.model.RedDoneResult
import com.alralin.nounsdk.proguard.net.ResponseCallback
import com.alralin.nounsdk.proguard.reward.RedDoneApi
import com.alralin.nounsdk.proguard.reward.SuccessCallback
import com.alralin.nounsdk.proguard.reward.TaskDetailCallback
import com.alralin.nounsdk.proguard.reward.TaskDetailFetcher
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager

/**
 * The server's newbie red packet: the popup comes from the task's detail (a failed detail is a
 * model carrying the failure code), opening it completes the task. A failed opening answers a
 * result carrying the failure code and message.
 */
class DefaultPopupRepository : PopupRepository {
    override fun fetchWithdrawInfo(urlParams: MutableMap<String, String>, callback: ResponseCallback<RedDoneResult>) {
        RedDoneApi.requestRedDone(urlParams, object : com.alralin.nounsdk.proguard.network.ResponseCallback<RedDoneResult> {
            override fun onSuccess(result: RedDoneResult?, rewardInfo: CurrentRewardData?) {
                if (rewardInfo != null) ServiceManager.getInstance().getService(IWalletService::class.java)?.notifyUpdateWallet(rewardInfo)
                callback.onResponse(result ?: RedDoneResult(code = -1), rewardInfo)
            }

            override fun onFailure(code: Int, msg: String) = callback.onResponse(RedDoneResult(code = code, message = msg), null)
        })
    }

    override fun fetchVideoWithdrawInfo(urlParams: MutableMap<String, String>, callback: SuccessCallback) {
        TaskDetailFetcher.fetchTaskDetail(object : TaskDetailCallback {
            override fun onSuccess(task: PopupModel) = callback.onSuccess(task)

            override fun onFailed(code: Int, msg: String) = callback.onSuccess(PopupModel(code = if (code == 0) -1 else code))
        })
    }

    override fun submitCallback(callback: TaskDetailCallback) = TaskDetailFetcher.fetchTaskDetail(callback)
}
