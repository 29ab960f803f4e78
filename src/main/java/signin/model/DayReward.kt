/*
 * Immutable reward for one sign-in day: an amount and its reward type string.
 */
package signin.model

data class DayReward(
    val rewardAmount: Int,
    val rewardType: String
)
