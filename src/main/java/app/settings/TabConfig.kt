/*
 * Gson-mapped tab bar setup; the default list holds four tabs, tabShow defaults to "home_page",
 * the first of them, and the colors are hex strings.
 */
package app.settings

import com.google.gson.annotations.SerializedName

data class TabConfig(
    @SerializedName("tab_detail_list")
    val tabList: List<NounTabSetting> = listOf(
        NounTabSetting("home_page"),
        NounTabSetting("push_page"),
        NounTabSetting("money_page"),
        NounTabSetting("profile_page")
    ),
    @SerializedName("tab_show")
    val tabShow: String = "home_page",
    @SerializedName("title_color_selected")
    val titleColorSelected: String = "#E64949",
    @SerializedName("title_color_unselected")
    val titleColorUnselected: String = "#80EAEAEA",
)
