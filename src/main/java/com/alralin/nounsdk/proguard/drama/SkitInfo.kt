package com.alralin.nounsdk.proguard.drama

import com.google.gson.annotations.SerializedName

/** The server's view of one drama for the current user: prices, free episodes and unlock progress. */
class SkitInfo(
    @SerializedName("skit_id") val dramaId: Long = 0,
    @SerializedName("free_count") val freeCount: Int = 0,
    @SerializedName("member_free_count") val memberFreeCount: Int = 0,
    @SerializedName("price") val price: Price = Price(),
    @SerializedName("unlock_progress") val unlockProgress: UnlockProgress = UnlockProgress(),
    @SerializedName("purchase_url") val purchaseUrl: String = "",
    @SerializedName("recharge_url") val rechargeUrl: String = "",
    @SerializedName("reward_config") val rewardConfig: RewardConfig = RewardConfig(),
) {
    /** Coins of [currencyType] one episode costs. */
    class Price(@SerializedName("amount") val amount: Int = 0, @SerializedName("currency_type") val currencyType: Int = 1)

    /** Episodes 1..[unlockedCount] are unlocked. */
    class UnlockProgress(@SerializedName("unlocked_count") val unlockedCount: Int = 0)

    class RewardConfig(@SerializedName("ad_unlock_enable") val adUnlockEnabled: Boolean = false)
}
