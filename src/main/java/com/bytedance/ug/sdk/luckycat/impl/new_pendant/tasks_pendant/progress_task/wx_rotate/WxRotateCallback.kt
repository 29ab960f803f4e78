package com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant.progress_task.wx_rotate

import org.json.JSONObject

/** A lottery's end: [STATUS_REWARDED] with the claim's result, else why there is none. */
interface WxRotateCallback {
    fun onResult(status: Int, exInfo: JSONObject?)

    companion object {
        const val STATUS_REWARDED = 1
        const val STATUS_CLAIM_FAILED = 2
        const val STATUS_NO_REWARD = 3
    }
}
