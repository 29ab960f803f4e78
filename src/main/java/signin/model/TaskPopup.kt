/*
 * Immutable ad task popup settings: the ad rit, task key, reward type and amount, plus button text
 * and three title lines.
 */
package signin.model

data class TaskPopup(
    val adRit: String,
    val adTaskKey: String,
    val adRewardType: String,
    val adRewardAmount: Int,
    val displayBtn: String,
    val displayTitleFirst: String,
    val displayTitleSecond: String,
    val displayTitleThird: String
)
