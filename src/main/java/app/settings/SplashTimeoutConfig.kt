/*
 * Holds splash-ad total timeouts for first and normal launches, mapped by Gson from JSON keys,
 * defaulting to 8000 and 7000.
 */
package app.settings

import com.google.gson.annotations.SerializedName

/**
 * 广告总超时。
 * @param firstTimeoutTotal 该广告形式下首次启动开屏广告超时时间
 * @param timeoutTotal 该广告形式下普通启动开屏广告超时时间
 */
data class SplashTimeoutConfig(
    @SerializedName("first_boot_timeout") val firstTimeoutTotal: Long = 8000L,
    @SerializedName("normal_timeout") val timeoutTotal: Long = 7000L,
) {
    /**
     * With defaults this prints SplashTimeoutConfig(firstTimeoutTotal=8000, timeoutTotal=7000).
     */
    override fun toString(): String {
        return "SplashTimeoutConfig(" +
                "firstTimeoutTotal=$firstTimeoutTotal, " +
                "timeoutTotal=$timeoutTotal" +
                ")"
    }
}
