package app.settings

import com.google.gson.annotations.SerializedName

/**
 * 短剧预加载配置
 * @param pollingInterval 轮询间隔
 * @param firstSplashAdShow 是否随开屏广告一起加载短剧
 * @param defaultSkitId 默认短剧
 */
data class SkitLoadConfig(
    @SerializedName("polling_interval")         val pollingInterval: Long = 300,
    @SerializedName("is_enable_load_with_splash_ad")  val firstSplashAdShow: Boolean = false,
    @SerializedName("default_boot_skit_id") val defaultSkitId: Long = -1,
)
