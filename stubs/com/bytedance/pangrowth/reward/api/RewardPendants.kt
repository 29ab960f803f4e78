// Stand-in for the Pangrowth reward SDK's pendant views (not the vendor's code).
package com.bytedance.pangrowth.reward.api

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ICashSignInPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ILevelPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ILevelUpPendant
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ISigninPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ITimerPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IWalletPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IWxPendant
import com.bytedance.ug.sdk.luckycat.api.new_pendant.PendantConfig
import com.bytedance.ug.sdk.luckycat.api.view.IEventListener
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

/**
 * One small labelled view per config kind. The config classes are the app's own, so they are told
 * apart by name and this stand-in builds without them. A bare PendantConfig asks for sign-in.
 */
internal object Pendants {

    fun create(config: PendantConfig): IPendantView? {
        val view = TextView(config.context).apply {
            setTextColor(Color.WHITE)
            setPadding(16, 8, 16, 8)
            if (!config.transparencyEnable) setBackgroundColor(0x99000000.toInt())
        }
        return when (config.javaClass.simpleName) {
            "WalletPendantConfig" -> WalletPendant(view)
            "LevelPendantConfig" -> LevelPendant(view.label("等级"))
            "LevelUpPendantConfig" -> LevelUpPendant(view.label("升级"))
            "WxPendantConfig" -> WxPendant(view.label("微信提现"))
            "CashSignInPendantConfig" -> CashSignInPendant(view.label("现金签到"))
            "TimerPendantConfig" -> TimerPendant(view.label("追剧礼包"))
            "PendantConfig" -> SigninPendant(view.label("签到"))
            else -> null
        }
    }

    private fun TextView.label(s: String) = apply { text = s }

    private open class Plain(private val view: TextView) : IPendantView {
        override fun getView(): View = view
    }

    /** Shows the wallet balance the SDK holds when the pendant is built. */
    private class WalletPendant(private val view: TextView) : Plain(view), IWalletPendantView {
        init {
            view.text = String.format(Locale.US, "钱包 %.2f元", RewardSDK.wallet.rmb / 100f)
        }
    }

    private class LevelPendant(view: TextView) : Plain(view), ILevelPendantView
    private class CashSignInPendant(view: TextView) : Plain(view), ICashSignInPendantView
    private class TimerPendant(view: TextView) : Plain(view), ITimerPendantView

    /** Task progress lives on the reward server, which the stand-in has not; refresh has nothing to reload. */
    private class LevelUpPendant(view: TextView) : Plain(view), ILevelUpPendant {
        override fun refresh() {}
    }

    private class WxPendant(view: TextView) : Plain(view), IWxPendant {
        override fun refresh() {}
    }

    /** A tap is reported to every registered listener as a "click" event. */
    private class SigninPendant(view: TextView) : Plain(view), ISigninPendantView {
        private val listeners = CopyOnWriteArrayList<IEventListener>()

        init {
            view.setOnClickListener { listeners.forEach { it.onEvent("click", null) } }
        }

        override fun registerEventListener(listener: IEventListener) {
            listeners.add(listener)
        }
    }
}
