package app.settings

import com.google.gson.annotations.SerializedName

//tab 详情
data class NounTabSetting(
    @SerializedName("tab_name")
    val tabName: String = "",
    @SerializedName("tab_title")
    val tabTitle: String = "",
    @SerializedName("tab_icon_selected")
    val tabIconSelected: String = "",
    @SerializedName("tab_icon_unselected")
    val tabIconUnselected: String = "",
)
