package app.settings

import com.google.gson.annotations.SerializedName

/** The home-tab guide of the home screen; skip turns it off. */
data class HomeGuideConfig(
    @SerializedName("is_skip")
    val isSkip: Boolean = false
)

/** Layout of the home screen; simple mode puts the drama categories at the bottom. */
data class HomeConfig(
    @SerializedName("is_simple_mode")
    val isSimpleMode: Boolean = false
)
