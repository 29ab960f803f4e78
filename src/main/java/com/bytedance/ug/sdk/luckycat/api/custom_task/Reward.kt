package com.bytedance.ug.sdk.luckycat.api.custom_task

/** One reward of a task: type ("rmb", "gold", "exp", "drama") and amount (rmb in hundredths). */
class Reward(val rewardType: String, val rewardAmount: Int, val rewardDesc: String = "")
