package app.settings

import com.google.gson.annotations.SerializedName

/**
 * 开屏广告相关配置
 * @param hotStartInterval 热启间隔
 * @param loadTimeout 加载请求超时
 * @param timeoutTotal 广告拉取超时
 * @param rit 开屏广告id
 */
data class SplashAdConfig(
    @SerializedName("hot_start_interval") val hotStartInterval: Int = 300,
    @SerializedName("ad_load_timeout") val loadTimeout: Int = 3000,
    @SerializedName("timeout_total") val timeoutTotal: Int = 6000,
    @SerializedName("rit_id") val rit: String = "",
)
