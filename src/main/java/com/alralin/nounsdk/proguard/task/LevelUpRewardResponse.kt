package com.alralin.nounsdk.proguard.task

/** A claimed progress task: the reward, and the task as it stands after the claim. */
class LevelUpRewardResponse(val rewardType: String, val rewardAmount: Int, val taskModel: ProgressTaskModel)
