package com.bytedance.ug.sdk.luckycat.api.callback

import org.json.JSONObject

/**
 * One step of a reward video: 2 grant with more to come, 8 final grant, 3 shown (with
 * [ecpmInfo]), 5 may be ended early, 7 closed. [isAwardAgain] marks the extra "watch again" ad;
 * [hitCache] that a preloaded ad was used.
 */
class RewardData(val resultCode: Int, val isAwardAgain: Boolean = false, val ecpmInfo: JSONObject? = null, val hitCache: Boolean = false) {
    override fun toString() = "RewardData(resultCode=$resultCode, isAwardAgain=$isAwardAgain)"
}
