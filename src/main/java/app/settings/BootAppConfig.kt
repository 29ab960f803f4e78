/*
 * Gathers the settings read at app boot: the launch login style, a per-reward cap and a switch to
 * turn rewards off, plus nested ad, drama loading, list and tab layout, carousel and splash
 * timeout settings. Every field has a default, so a no-argument instance is complete. The last two
 * fields carry no @SerializedName key.
 */
package app.settings

import com.google.gson.annotations.SerializedName

/*******
 * app boot 启动配置
 */
data class BootAppConfig(
    // 开屏登录样式
    @SerializedName("launch_login_style")
    val launchLoginStyle: String = "normal",

    // 单次获得的最大金额
    @SerializedName("max_single_reward")
    val eachEpisodeReward: Int = 0,

    // 关闭任务的开关
    @SerializedName("disable_reward")
    val disableReward: Boolean = false,

    @SerializedName("ad_config_list")
    val adConfigList: AdConfigList = AdConfigList(),

    // 读取剧配置
    @SerializedName("skit_load_config")
    val skitLoadConfig: SkitLoadConfig = SkitLoadConfig(),

    // 短剧列表展示列数
    @SerializedName("drama_columns")
    val dramaColumns: Int = 2,

    // 短剧 tab 配置
    @SerializedName("drama_tab_config")
    val dramaTabFragmentConfig: DramaTabFragmentConfig = DramaTabFragmentConfig(),

    // 轮播广告配置
    val carouselAdsConfig: CarouselAdsConfig = CarouselAdsConfig(),

    // 开屏超时配置
    val splashTimeoutConfig: SplashTimeoutConfig = SplashTimeoutConfig()
) {
    /**
     * Empty companion object, so extension functions can be declared on BootAppConfig.Companion
     * and called on the class name.
     */
    companion object
}
