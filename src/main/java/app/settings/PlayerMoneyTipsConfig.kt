package app.settings

import com.google.gson.annotations.SerializedName

/**
 * 播放器金额提示配置
 */
data class PlayerMoneyTipsConfig(
    /**
     * 是否显示金额提示
     */
    @SerializedName("player_moneytips_show")
    val playerMoneyTipsShow: Boolean = false,

    /**
     * 提示内容
     */
    @SerializedName("title")
    val title: String = "再看%d集可得礼包",

    /**
     * 展示时间
     */
    @SerializedName("start_show_time")
    val showTime: Long = 3000L,
)
