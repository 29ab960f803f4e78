package model

/** One day of the cash sign-in: its reward (rmb in hundredths), status (2 = claimed) and icon. */
data class SignInReward(val rewardType: String, val rewardAmount: Int, val status: Int, val rewardUrl: String)

/** How the cash sign-in task presents itself. */
data class TaskShowConfig(val taskTitle: String, val taskDesc: String, val rewardText: String, val rewardIconUrl: String)

/** The cash sign-in task: today's day number (from 1), its status, the days and the reward ad's id. */
data class CashSignInDetail(
    val today: Int,
    val status: Int,
    val rewards: List<SignInReward>,
    val showConfig: TaskShowConfig,
    val watchNum: Int?
)
