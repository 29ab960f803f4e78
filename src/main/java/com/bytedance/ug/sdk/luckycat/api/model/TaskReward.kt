/*
 * A task's reward report (task key, reward type and amount), compared by value.
 */
package com.bytedance.ug.sdk.luckycat.api.model

data class TaskReward(val taskKey: String, val rewardType: String, val amount: Int)
