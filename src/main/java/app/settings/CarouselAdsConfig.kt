/*
 * Holds carousel ad settings with defaults that match the fallbacks BootSettingsManager uses when
 * carousel_ads_config keys are missing.
 */
package app.settings

data class CarouselAdsConfig(
    val list: List<String> = emptyList(),
    val isCarouselAdsEnable: Boolean = false,
    val totalPlayTimes: Int = 3,
    val playStyle: Int = 1,
    val playTime: Long = 5000,
    val isFirstEnable: Boolean = false,
    val adId: String = "",
    val adInterval: Long = 0,
    val maxAdCount: Int = 0,
    val rewardAmount: Int = 0
)
