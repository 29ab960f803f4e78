package com.bytedance.ug.sdk.luckycat.api.callback

import org.json.JSONObject

/**
 * One step of a reward video: 2 grant with more to come, 8 final grant, 3 shown (with
 * [ecpmInfo]), 5 may be ended early, 7 closed. [isAwardAgain] marks the extra "watch again" ad.
 */
class RewardData(val resultCode: Int, val isAwardAgain: Boolean = false, val ecpmInfo: JSONObject? = null) {
    override fun toString() = "RewardData(resultCode=$resultCode, isAwardAgain=$isAwardAgain)"
}
