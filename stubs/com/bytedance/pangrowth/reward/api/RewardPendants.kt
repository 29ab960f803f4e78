// Stand-in for the Pangrowth reward SDK's pendant views (not the vendor's code).
package com.bytedance.pangrowth.reward.api

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ILevelPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ILevelUpPendant
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ISigninPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IWalletPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IWxPendant
import com.bytedance.ug.sdk.luckycat.api.new_pendant.PendantConfig
import com.bytedance.ug.sdk.luckycat.api.new_pendant.CashSignInPendantConfig
import com.bytedance.ug.sdk.luckycat.api.new_pendant.LevelUpPendantConfig
import com.bytedance.ug.sdk.luckycat.api.new_pendant.TimerPendantConfig
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.cash_sign_in_pendant.CashSignInPendantView
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant.progress_task.RocketPendantView
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.TimerPendantView
import com.alralin.nounsdk.proguard.shine.ShineRegistry
import com.alralin.nounsdk.proguard.signin.SignInDetailCallback
import com.alralin.nounsdk.proguard.signin.SigninDetailApi
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant.progress_task.SigninPendantView
import signin.model.SigninDetailModel
import com.alralin.nounsdk.proguard.task.TaskInfoParser
import com.bytedance.ug.sdk.luckycat.api.view.IEventListener
import java.util.Locale

/**
 * One view per config kind: the luckycat pendant views of the app where it has them (level-up,
 * timer red packet, cash sign-in, sign-in), else a small labelled view. A bare PendantConfig asks for sign-in.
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
            "LevelUpPendantConfig" -> LevelUpPendant(config as LevelUpPendantConfig)
            "WxPendantConfig" -> WxPendant(view.label("微信提现"))
            "CashSignInPendantConfig" -> CashSignInPendantView(config as CashSignInPendantConfig)
            "TimerPendantConfig" -> TimerPendantView(config as TimerPendantConfig)
            "PendantConfig" -> SigninPendant(config)
            else -> null
        }
    }

    private fun TextView.label(s: String) = apply { text = s }

    private open class Plain(private val view: TextView) : IPendantView {
        override fun getView(): View = view
    }

    /** Shows the wallet the SDK holds, and each wallet it learns after. */
    private class WalletPendant(private val view: TextView) : Plain(view), IWalletPendantView {
        init {
            show(RewardSDK.wallet)
            RewardSDK.registerRewardQueryListener { it?.let(::show) }
        }

        private fun show(w: CurrentRewardData) {
            view.text = String.format(Locale.US, "钱包 %.2f元 · %d金币", w.rmb / 100f, w.gold)
        }
    }

    private class LevelPendant(view: TextView) : Plain(view), ILevelPendantView
    /** The app's rocket pendant, drawn from the level-up task the reward server reports; it shines. */
    private class LevelUpPendant(config: LevelUpPendantConfig) : ILevelUpPendant {
        private val rocket = RocketPendantView(config.context, config = config)

        init {
            ShineRegistry.register(rocket)
            refresh()
        }

        override fun getView(): View = rocket

        override fun refresh() = TaskInfoParser.fetchTask { model -> model?.let { rocket.updateModel(it) } }
    }

    private class WxPendant(view: TextView) : Plain(view), IWxPendant {
        override fun refresh() {}
    }

    /** The app's sign-in pendant, drawn once the sign-in task's detail arrives; a tap opens its page. */
    private class SigninPendant(config: PendantConfig) : ISigninPendantView {
        private val holder = FrameLayout(config.context)

        init {
            SigninDetailApi.fetchDetail(object : SignInDetailCallback {
                override fun onSuccess(detailModel: SigninDetailModel) {
                    holder.addView(SigninPendantView(holder.context, model = detailModel).apply { update() })
                }

                override fun onFail(code: Int, msg: String?) {}
            })
        }

        override fun getView(): View = holder

        override fun registerEventListener(listener: IEventListener) {}
    }
}
