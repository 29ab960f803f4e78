/*
 * Gson-mapped AB settings: tab sort type defaulting to 1, plus reward ad preload and pendant
 * configs that default to fresh instances.
 */
package app.settings

import com.google.gson.annotations.SerializedName

data class NounAbSettingsEntity(
    @SerializedName("tab_sort_type")
    val tabSortType: Int = 1,

    @SerializedName("reward_ad_preload_config")
    val rewardAdPreloadConfig: AbRewardAdPreloadConfig = AbRewardAdPreloadConfig(),

    @SerializedName("timer_redpack_settings")
    val pendantConfig: PendantSettings = PendantSettings(),
) {
    companion object DEFAULT {
    }
}
