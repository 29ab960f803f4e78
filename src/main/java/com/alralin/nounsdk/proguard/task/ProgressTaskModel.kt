package com.alralin.nounsdk.proguard.task

import org.json.JSONObject

/**
 * A progress task (e.g. "watch N ads, then claim"): [progress] of [target] toward the next claim,
 * at most [dailyLimit] claims a day, each worth [rewardAmount].
 */
class ProgressTaskModel(
    val progress: Int,
    val target: Int,
    val dailyLimit: Int,
    val rewardAmount: Int,
    val status: Status?
) {
    enum class Status { Available, NotEnough, End }

    companion object {
        /** Claims used up gives End; else progress at the target gives Available. */
        fun fromJson(task: JSONObject): ProgressTaskModel {
            val progress = task.optInt("progress")
            val target = task.optInt("target")
            val limit = task.optInt("daily_limit")
            val status = when {
                task.optInt("done_times") >= limit -> Status.End
                progress >= target -> Status.Available
                else -> Status.NotEnough
            }
            return ProgressTaskModel(progress, target, limit, task.optInt("reward_amount"), status)
        }
    }
}
