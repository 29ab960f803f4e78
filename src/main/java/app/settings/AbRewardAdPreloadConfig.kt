/*
 * Gson maps five boolean switches from snake_case keys; each defaults to false, and Kotlin's
 * all-default constructor lets Gson keep that value for any absent key.
 */
package app.settings

import com.google.gson.annotations.SerializedName

data class AbRewardAdPreloadConfig(
    @SerializedName("cash_sign_in_enable")
    val cashSigninEnable: Boolean = false,
    @SerializedName("unlock_enable")
    val unlockEnable: Boolean = false,
    @SerializedName("timer_enable")
    val timerEnable: Boolean = false,
    @SerializedName("wallet_enable")
    val walletEnable: Boolean = false,
    @SerializedName("wx_enable")
    val wxEnable: Boolean = false,
)
