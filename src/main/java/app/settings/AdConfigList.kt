package app.settings

import com.google.gson.annotations.SerializedName

//广告位数据
data class AdConfigList (
    @SerializedName("splash_ad_config")
    val splashAdConfig : SplashAdConfig = SplashAdConfig()
)
