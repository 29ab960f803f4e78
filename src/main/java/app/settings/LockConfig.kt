package app.settings

import com.google.gson.annotations.SerializedName

/** Ad-unlock mode: the first freeCount episodes are free; one ad unlocks unlockCount more. */
data class LockConfig(
    @SerializedName("free_count")
    val freeCount: Int = 5,
    @SerializedName("unlock_count")
    val unlockCount: Int = 2,
)
