package popup

import com.alralin.nounsdk.proguard.model.RedDoneResult
import com.alralin.nounsdk.proguard.net.ResponseCallback
import com.alralin.nounsdk.proguard.reward.SuccessCallback
import com.alralin.nounsdk.proguard.reward.TaskDetailCallback

/** Where the red packet's data comes from: the popup, its detail, and the result of opening it. */
interface PopupRepository {
    fun fetchWithdrawInfo(urlParams: MutableMap<String, String>, callback: ResponseCallback<RedDoneResult>)

    fun fetchVideoWithdrawInfo(urlParams: MutableMap<String, String>, callback: SuccessCallback)

    fun submitCallback(callback: TaskDetailCallback)
}
