package com.alralin.nounsdk.proguard.config

import ad.provider.AdProviderCache
import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.bytedance.pangrowth.ad.a_2
import com.bytedance.pangrowth.reward.core.helper.b_2
import com.bytedance.ug.sdk.luckycat.api.callback.INativeExpressAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.luckycat.api.config.CarouselAdsConfig
import com.bytedance.ug.sdk.luckycat.api.config.IExtraAdConfig
import com.bytedance.ug.sdk.luckycat.api.model.ToastContent
import com.ss.union.game.sdk.common.util.ActivityCallbackUtils
import org.json.JSONObject

/**
 * The reward SDK's settings as the luckycat layer reads them, and its ads: each position id
 * (rit) has the ad provider the SDK keeps for it. Before the reward SDK has started there is no
 * context, no config and no ad.
 */
class LuckyCatConfigManager private constructor() {

    val context: Context?
        get() = b_2.getContext()

    /** Luckycat pages and the page pool run once the reward SDK has started. */
    val isEnabled: Boolean
        get() = context != null

    /** Headers every luckycat page request carries; the app configures none. */
    val commonHeaders: Map<String, String>? = null

    /** The extra ad config (carousel) the host gave the reward SDK. */
    val extraAdConfig: IExtraAdConfig?
        get() = b_2.i()?.adConfig?.extraAdConfig

    val adConfig: AdConfig?
        get() = if (context != null) AdConfig else null

    fun showToast(context: Context?, msg: String) {
        if (context != null && msg.isNotEmpty()) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    fun showToastContent(context: Context?, content: ToastContent) {
        showToast(context, listOf(content.title, content.subTitle).filter { it.isNotEmpty() }.joinToString("\n"))
    }

    /**
     * Loads and shows a reward video over [context] (or the current screen). With an enabled
     * [carousel] more rewards may follow its grant.
     */
    fun loadExcitingAd(
        context: Context, rit: String, extra: JSONObject?, enterFrom: String,
        carousel: CarouselAdsConfig?, callback: IRewardVideoAdCallback
    ) {
        val provider = provider(rit) ?: return callback.onRewardFail(-1, "no ad for rit $rit", -1)
        val activity = context as? Activity ?: ActivityCallbackUtils.getCurrentActivity()
        provider.showRewardVideo(activity, rit, carousel?.isCarouselAdsEnable == true, callback)
    }

    /** Loads a reward video ahead of showing it. */
    fun requestRewardVideo(context: Context, rit: String, extra: JSONObject?, callback: IRewardVideoAdCallback) {
        val provider = provider(rit) ?: return callback.onRewardFail(-1, "no ad for rit $rit", -1)
        provider.loadRewardVideo(rit, callback)
    }

    object AdConfig {
        fun startNativeExpressAd(activity: Activity, rit: String, width: Int, height: Int, callback: INativeExpressAdCallback) {
            val provider = provider(rit) ?: return callback.onAdLoadError(-1, "no ad for rit $rit")
            provider.showNativeExpressAd(activity, rit, width, height, callback)
        }
    }

    companion object {
        private val INSTANCE = LuckyCatConfigManager()

        @JvmStatic
        fun getInstance() = INSTANCE

        private fun provider(rit: String): a_2? = if (b_2.getContext() == null) null else AdProviderCache.getAdProvider(rit)
    }
}
