/*
 * Gson-mapped drama tab settings. The defaults leave the tab disabled, named 其他, with index -1.
 */
package app.settings

import com.google.gson.annotations.SerializedName

data class DramaTabFragmentConfig(
    @SerializedName("is_drama_tab_enable")
    val isDramaTabEnable: Boolean = false,

    @SerializedName("tab_name")
    var tabName: String = "其他",

    @SerializedName("tab_index")
    var tabIndex: Int = -1
)
