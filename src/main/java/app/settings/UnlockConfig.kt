/*
 * Gson-mapped auto-unlock settings; hintTitle carries a %d placeholder, so it needs an integer
 * argument when formatted.
 */
package app.settings

import com.google.gson.annotations.SerializedName

data class UnlockConfig(
    @SerializedName("auto_unlock_enable")
    val enable: Boolean = false,
    @SerializedName("auto_unlock_countdown")
    val countdown: Int = 5,
    @SerializedName("auto_unlock_hint_title")
    val hintTitle: String = "广告播完即可解锁%d集",
    @SerializedName("auto_unlock_hint_subtitle")
    val hintSubTitle: String = "同时可获得惊喜礼包",
)
