package com.alralin.nounsdk.proguard.network

import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData

interface ResponseCallback<T> {
    /** [rewardInfo] is the wallet after the task, when the answer carries it. */
    fun onSuccess(result: T?, rewardInfo: CurrentRewardData?)

    fun onFailure(code: Int, msg: String)
}
