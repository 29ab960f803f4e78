/*
 * Gson-mapped video counts whose JSON keys differ from the property names, e.g. max_single_reward
 * fills eachEpisodeReward.
 */
package app.settings

import com.google.gson.annotations.SerializedName

data class VideoConfig(
    @SerializedName("free_video_number")
    val freeVideoCount: Int = 2,
    @SerializedName("ad_unlock_video_number")
    val unlockVideoCount: Int = 2,
    @SerializedName("max_single_reward")
    val eachEpisodeReward: Int = 200,
)
