/*
 * A login prompt dialog sits over an Activity. Its text is picked by GuideStyle, its main button
 * pulses, and its agreement line has two policy names that open web pages. The main button reaches
 * callback.onLoginClick only while the privacy checkbox is ticked; otherwise it shows a toast.
 * Showing the dialog and each close, main-button or policy-link click report to EventTracker using
 * params from buildEventParams, with clicks adding a btn_name. initViews starts the pulse animator
 * and stores it, and dismiss cancels it.
 */
package com.alralin.nounsdk.core.login.guide

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Dialog
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.settings.SettingsManager
import com.bytedance.pangrowth.reward.api.RewardSDK
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.bridge2.CloseMethod
import com.alralin.nounsdk.proguard.bridge2.CommonParamsMethod
import com.alralin.nounsdk.proguard.kt.EventTracker
import jsbridge.login.IsLoginMethod
import jsbridge.login.LogoutMethod
import org.json.JSONObject

/**
 * For RED_PACKET and WITHDRAW, an empty titleFirst, titleSecond or btnText falls back to that
 * style's default text; for any other style the layout's own text is kept.
 */
class LoginGuideDialog(
    context: Activity,
    val style: GuideStyle,
    private val enterFrom: String,
    val callback: LoginGuideCallback,
    private val titleFirst: String,
    private val titleSecond: String,
    private val btnText: String
) :
    Dialog(context, R.style.alralin_luckycat_dialog) {

    companion object

    /**
     * Null until initViews starts the pulse; kept so dismiss can stop the endlessly repeating
     * animation.
     */
    private var animator: Animator? = null

    /**
     * Each call returns a new JSONObject, so a btn_name added for one click never shows up in
     * another event; type is the enum constant's name, such as RED_PACKET.
     */
    private fun buildEventParams(): JSONObject {
        val paramsForServer = JSONObject()
        paramsForServer.put("popup_name", "newuser_redpack_login")
        paramsForServer.put("type", style.name)
        return paramsForServer
    }


    init {
        setOwnerActivity(context)
        setContentView(R.layout.noun_dialog_login_guide)
        setCanceledOnTouchOutside(false)
        // A failure while setting the window animation is swallowed so the dialog is still built
        // and shown.
        try {
            window?.setWindowAnimations(R.style.NounFloatAnimation)
        } catch (t: Throwable) { /*ignore*/
        }
        // This later call replaces the false set just above, so touching outside the dialog does
        // cancel it.
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // Must run after setContentView, because every findViewById in initViews needs the
        // inflated layout.
        initViews()

    }


    private fun initViews() {
        // 根据样式设置文案
        when (style) {
            GuideStyle.RED_PACKET -> {
                findViewById<TextView>(R.id.noun_tv_first).text = titleFirst.ifEmpty { "恭喜你" }
                findViewById<TextView>(R.id.noun_tv_sec).text = titleSecond.ifEmpty { "获得新人红包" }
                findViewById<TextView>(R.id.noun_btn).text = btnText.ifEmpty { "登录领取" }
            }
            GuideStyle.WITHDRAW -> {
                findViewById<TextView>(R.id.noun_tv_first).text = titleFirst.ifEmpty { "登录后" }
                findViewById<TextView>(R.id.noun_tv_sec).text = titleSecond.ifEmpty { "即可提现" }
                findViewById<TextView>(R.id.noun_btn).text = btnText.ifEmpty { "立即登录" }


            }

            else -> {}
        }
        // 主按钮
        findViewById<TextView>(R.id.noun_btn).setOnClickListener { handleConfirm() }
        // 关闭
        findViewById<ImageView>(R.id.noun_iv_close).setOnClickListener {
            // The callback is told before the event is sent and the dialog is dismissed.
            callback.onCloseClick()
            // 上报点击关闭
            val p = buildEventParams(); p.put("btn_name", "close")
            EventTracker.trackEvent("popup_click", p)
            dismiss()
        }
        // Each policy's text and URL are looked up by name in the settings list; a missing entry
        // gives an empty string.
        val userPolicy = SettingsManager.settingsConfig.privacyConfig.policyH5List.find {
            it.name == "user_policy"
        }?.policyText ?: ""
        val userAgreementUrl = SettingsManager.settingsConfig.privacyConfig.policyH5List.find {
            it.name == "user_policy"
        }?.h5Url ?: ""
        val privacyPolicy = SettingsManager.settingsConfig.privacyConfig.policyH5List.find {
            it.name == "reverso_policy"
        }?.policyText ?: ""
        val privacyPolicyUrl = SettingsManager.settingsConfig.privacyConfig.policyH5List.find {
            it.name == "reverso_policy"
        }?.h5Url ?: ""


        val tv = findViewById<TextView>(R.id.noun_tv_privacy)
        // With policy texts A and B this builds "已阅读并同意A和B", and each span covers the first match
        // of its name found by indexOf.
        val sourceText = "已阅读并同意$userPolicy" + "和" + privacyPolicy
        val spannable = SpannableString(sourceText)
        spannable.setSpan(
            AgreementSpan(getOwnerActivity()!!, userAgreementUrl),
            spannable.indexOf(userPolicy), spannable.indexOf(userPolicy) + userPolicy.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            AgreementSpan(getOwnerActivity()!!, privacyPolicyUrl),
            spannable.indexOf(privacyPolicy), spannable.indexOf(privacyPolicy) + privacyPolicy.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        tv.text = spannable
        // A highlight color of 0 stops a tapped link from staying tinted.
        findViewById<TextView>(R.id.noun_tv_privacy).highlightColor = 0
        // ClickableSpan.onClick only fires when the TextView has LinkMovementMethod.
        findViewById<TextView>(R.id.noun_tv_privacy).movementMethod = LinkMovementMethod.getInstance()
        // 主按钮呼吸动画
        run {
            val anim = createPulseAnimator()
            anim.start()
            animator = anim
        }

        // The box starts unticked, so the user has to agree before the main button will log in.
        findViewById<CheckBox>(R.id.noun_iv_privacy_check).isChecked = false
        // Grows the checkbox's touch area by 10 on each side, making the small box easier to hit.
        UIUtils.expandViewTouchDelegate(findViewById<CheckBox>(R.id.noun_iv_privacy_check), 10, 10, 10, 10)
        // 点击整行触发勾选
        findViewById<android.widget.LinearLayout>(R.id.noun_privacy_root).setOnClickListener {
            val cb = findViewById<CheckBox>(R.id.noun_iv_privacy_check)
            cb.isChecked = !cb.isChecked
        }
    }

    /**
     * Scales the button container from 1.375 down to 1.0 over 500 ms and back again, on X and Y
     * together; because both children repeat without end, the set never finishes on its own.
     */
    private fun createPulseAnimator(): Animator {
        val container = findViewById<FrameLayout>(R.id.fl_btn_container)
        val scaleXAnimator = ObjectAnimator.ofFloat(container, View.SCALE_X, 1.375f, 1.0f).setDuration(500)
        scaleXAnimator.repeatCount = ObjectAnimator.INFINITE
        scaleXAnimator.repeatMode = ObjectAnimator.REVERSE
        val scaleYAnimator = ObjectAnimator.ofFloat(container, View.SCALE_Y, 1.375f, 1.0f).setDuration(500)
        scaleYAnimator.repeatCount = ObjectAnimator.INFINITE
        scaleYAnimator.repeatMode = ObjectAnimator.REVERSE
        val set = AnimatorSet()
        set.playTogether(scaleXAnimator, scaleYAnimator)
        return set
    }

    /**
     * Without a tick, only the toast is shown and the dialog stays open.
     */
    private fun handleConfirm() {
        if (findViewById<CheckBox>(R.id.noun_iv_privacy_check).isChecked) {
            callback.onLoginClick()
            val p = buildEventParams()
            p.put("btn_name", "main_btn")
            EventTracker.trackEvent("popup_click", p)
            dismiss()
        } else {
            Toast.makeText(context, "请先勾选用户协议和隐私政策", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Cancels the pulse before the window closes so the animation does not keep running.
     */
    override fun dismiss() {
        animator?.cancel()
        super.dismiss()
    }

    /**
     * The show event is sent only after super.show has run.
     */
    override fun show() {
        super.show()
        EventTracker.trackEvent("popup_show", buildEventParams())

    }

    /**
     * Leaving out the call to super means the back key does not close the dialog.
     */
    override fun onBackPressed() {

    }


    /**
     * Opens the policy URL in RewardSDK's browser with the bars hidden and four extra bridge
     * methods added; if browserService() returns null, no page opens but the click is still
     * tracked.
     */
    inner class AgreementSpan(val context: Activity, private val url: String) : ClickableSpan() {
        override fun onClick(widget: View) {
            // 这里进行跳转操作,可以使用LuckyCat提供的方式
            RewardSDK.browserService()?.openSchema(
                context,
                SchemaModel.Builder()
                    .setUrl(url)
                    .setAdditionalMethods(
                        arrayListOf(
                            LogoutMethod::class.java,
                            IsLoginMethod::class.java,
                            CloseMethod::class.java,
                            CommonParamsMethod::class.java
                        )
                    )
                    .setHideBar(true)
                    .setHideStatusBar(true)
                    .setBackButtonColor(false)
                    .build()
            )
            val p = buildEventParams()
            p.put("btn_name", "rules")
            EventTracker.trackEvent("popup_click", p)
        }

        /**
         * Only the underline is set; because super is not called, the link color is not applied.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = true
        }
    }
}
