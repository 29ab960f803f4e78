/*
 * Holds feature switches mapped by Gson from the listed JSON keys: splash-ad, hot-start splash,
 * boot splash and skit-loading flags, all defaulting to false, plus plugin block list and mode
 * kept as raw strings. The keys is_splash_ad_enable and is_boot_splash_ad_enable are separate,
 * mapped to splashAdEnable and isSplashAdEnable.
 */
package app.settings

import com.google.gson.annotations.SerializedName

/**
 * 功能开关配置。
 *
 * @param splashAdEnable 是否走闪屏广告
 * @param splashAdHotStartEnable 是否走闪屏热启动广告
 * @param pluginBlockList 插件 block list
 * @param pluginMode 插件模式
 */
data class SwitchConfigs(
    @SerializedName("is_splash_ad_enable") val splashAdEnable: Boolean = false,
    @SerializedName("is_splash_ad_hot_start_enable") val splashAdHotStartEnable: Boolean = false,
    @SerializedName("noun_sdk_plugin_block_list") val pluginBlockList: String = "[]",
    @SerializedName("noun_sdk_plugin_mode") val pluginMode: String = "1",
    @SerializedName("is_boot_splash_ad_enable") val isSplashAdEnable: Boolean = false,
    @SerializedName("is_skit_load_enable") val isSkitLoadEnable: Boolean = false,
) {
    /**
     * Lists all six fields; with defaults this gives pluginBlockList=[] and pluginMode=1, with
     * false for each flag.
     */
    override fun toString(): String {
        return "SwitchConfigs(" +
                "splashAdEnable=$splashAdEnable, " +
                "splashAdHotStartEnable=$splashAdHotStartEnable, " +
                "pluginBlockList=$pluginBlockList, " +
                "pluginMode=$pluginMode, " +
                "isSplashAdEnable=$isSplashAdEnable, " +
                "isSkitLoadEnable=$isSkitLoadEnable" +
                ")"
    }
}
