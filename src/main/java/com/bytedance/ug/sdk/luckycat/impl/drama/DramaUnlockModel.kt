package com.bytedance.ug.sdk.luckycat.impl.drama

import com.bytedance.ug.sdk.luckycat.api.custom_task.Reward
import java.io.Serializable

/**
 * The unlock popup of a drama: the rewards it shows ("drama" is the episodes unlocked), the
 * reward ad slot, the task the ad completes, the auto-unlock countdown in seconds (0: none), the
 * express ad slot and whether the second layout is used.
 */
class DramaUnlockModel(
    private val rewards: List<Pair<String, Int>>,
    private val rit: String,
    private val taskKey: String,
    private val countdown: Int,
    private val expressRit: String?,
    private val v2: Boolean
) : Serializable {
    fun getRewards(): List<Reward> = rewards.map { Reward(it.first, it.second) }
    fun getRit() = rit
    fun getTaskKey() = taskKey
    fun getCountdown() = countdown
    fun getExpressRit() = expressRit
    fun isV2() = v2
}
