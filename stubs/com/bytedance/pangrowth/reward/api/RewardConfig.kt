// Stand-in for the Pangrowth reward SDK's init config types (not the vendor's code).
package com.bytedance.pangrowth.reward.api

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.bytedance.pangrowth.reward.DpSDKClickType
import com.bytedance.pangrowth.reward.IAppConfig
import com.bytedance.pangrowth.reward.api.login.IAccountService
import com.bytedance.ug.sdk.luckycat.api.config.IExtraAdConfig
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedPacketConfig

class RewardConfig {
    var redConfig: RedConfig? = null
    var adConfig: AdConfig? = null
}

interface IRewardInitCallback {
    fun onInitResult(success: Boolean)
}

/** What a pendant tap does; the host supplies it through AbsRedPackageFunc. */
interface IPangrowthPendantClickListener

/** Host UI hooks: show a tip over an activity, and take it away. */
interface c_2 {
    fun a(act: Activity, text: String)
    fun a()
}

/**
 * Host hooks the SDK calls. The defaults do nothing and handle nothing.
 */
abstract class AbsRedPackageFunc {
    open fun clickMicroAppButton(context: Context?, openSchema: String?) {
    }

    /** Returns true when the host opened [schema] itself. */
    open fun openSchema(context: Context?, schema: String?): Boolean = false

    open fun pendantClickListenerProvider(): IPangrowthPendantClickListener =
        object : IPangrowthPendantClickListener {}

    open fun clickDPButton(context: Context?, type: DpSDKClickType?, extra: MutableMap<String, String>?) {
    }
}

class RedConfig private constructor(b: Builder) {
    var debugSettings: MutableMap<String, Any>? = b.debugSettings
    val redPacketConfig: IRedPacketConfig? = b.redPacketConfig
    val appConfig: IAppConfig? = b.appConfig
    val privacyConfig: Any? = b.privacyConfig
    val luckyCatCommonAdConfig: Any? = b.commonAdConfig
    val pushCallback: Any? = b.pushCallback
    val catFunction: AbsRedPackageFunc? = b.function
    val accountService: IAccountService? = b.accountService
    val imageLoader: ((String, ImageView) -> Unit)? = b.imageLoader
    val uiConfig: c_2? = b.uiConfig
    private val needPrecreate: Boolean = b.needPrecreate

    fun isNeedPrecreate(): Boolean = needPrecreate

    class Builder {
        internal var debugSettings: MutableMap<String, Any>? = null
        internal var redPacketConfig: IRedPacketConfig? = null
        internal var appConfig: IAppConfig? = null
        internal var privacyConfig: Any? = null
        internal var commonAdConfig: Any? = null
        internal var pushCallback: Any? = null
        internal var function: AbsRedPackageFunc? = null
        internal var accountService: IAccountService? = null
        internal var imageLoader: ((String, ImageView) -> Unit)? = null
        internal var uiConfig: c_2? = null
        internal var needPrecreate = false

        fun redPacketConfig(config: IRedPacketConfig?) = apply { redPacketConfig = config }
        fun appConfig(config: IAppConfig?) = apply { appConfig = config }
        fun privacyConfig(config: Any?) = apply { privacyConfig = config }
        fun redPackageFunction(function: AbsRedPackageFunc?) = apply { this.function = function }
        fun setLuckyCatCommonAdConfig(config: Any?) = apply { commonAdConfig = config }
        fun accountService(service: IAccountService?) = apply { accountService = service }
        fun isNeedPrecreate(need: Boolean) = apply { needPrecreate = need }
        fun setLuckyCatImageLoader(loader: (String, ImageView) -> Unit) = apply { imageLoader = loader }
        fun setPushCallback(callback: Any?) = apply { pushCallback = callback }
        fun debugSettings(settings: MutableMap<String, Any>?) = apply { debugSettings = settings }
        fun setUIConfig(config: c_2?) = apply { uiConfig = config }
        fun build() = RedConfig(this)
    }
}

class AdConfig private constructor(b: Builder) {
    val isMediationSdk: Boolean = b.mediationSdk
    val useMediation: Boolean = b.useMediation
    val extraAdConfig: IExtraAdConfig? = b.extraAdConfig

    class Builder {
        internal var mediationSdk = false
        internal var useMediation = false
        internal var extraAdConfig: IExtraAdConfig? = null

        fun isMediationSdk(value: Boolean) = apply { mediationSdk = value }
        fun useMediation(value: Boolean) = apply { useMediation = value }
        fun setExtraAdConfig(config: IExtraAdConfig?) = apply { extraAdConfig = config }
        fun build() = AdConfig(this)
    }
}
