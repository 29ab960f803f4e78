package app.settings

import com.google.gson.annotations.SerializedName

/** The home-tab guide of the home screen; skip turns it off. */
data class HomeGuideConfig(
    @SerializedName("is_skip")
    val isSkip: Boolean = false
)
