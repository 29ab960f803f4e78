package com.bytedance.ug.sdk.luckycat.api.callback

import com.bytedance.ug.sdk.luckycat.api.view.IExposeView
import org.json.JSONObject

/**
 * Result of a reward task started with goReward. Every method has an empty default body.
 */
abstract class IGoRewardCallback {

    open fun onSuccess(extra: JSONObject?, exposeView: IExposeView?) {
    }

    open fun onRewardEvent(rewardEvent: Int) {
    }

    open fun onFail(code: Int, msg: String?) {
    }

    companion object {
        val CODE_USER_CANCEL = Pair(73003, "user cancel")
    }
}
