/*
 * Told each paid task reward, with its task key, reward type and amount.
 */
package com.bytedance.ug.sdk.luckycat.api.callback

import com.bytedance.ug.sdk.luckycat.api.model.TaskReward

interface ITaskRewardListener {
    fun onTaskReward(taskReward: TaskReward)
}
