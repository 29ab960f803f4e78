/*
 * Shows a login prompt with a title, a login button, a close icon, the host app's icon and name,
 * and an agreement sentence whose two policy names link to web pages. Login proceeds only when the
 * agreement box is ticked. Both login and close call the LoginGuideCallback and dismiss the
 * dialog. Showing the dialog and each click report EventTracker events that share the same base
 * parameters.
 */
package com.alralin.nounsdk.core.login.guide

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.support.annotation.Keep
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.pangrowth.reward.api.RewardSDK
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.utils.UIUtils
import com.alralin.nounsdk.core.view.RoundImageView
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.bridge2.CloseMethod
import com.alralin.nounsdk.proguard.bridge2.CommonParamsMethod
import com.alralin.nounsdk.proguard.kt.EventTracker
import jsbridge.login.IsLoginMethod
import jsbridge.login.LogoutMethod
import app.settings.SettingsManager

import org.json.JSONObject

/**
 * The context must be an Activity because it becomes ownerActivity, which the policy link spans
 * need. An empty title or btn falls back to built-in text.
 */
@Keep
class LoginGuideDialogV2 constructor(context: Activity, val enterFrom: String, val callback: LoginGuideCallback, val title: String, val btn: String) : Dialog(context, R.style.alralin_luckycat_dialog) {

    companion object {
        const val TAG = "LoginGuideDialogV2"
    }


    /**
     * ownerActivity and the content view must be set before initView, which looks up views and
     * reads ownerActivity. The later setCanceledOnTouchOutside(true) replaces the earlier false.
     */
    init {
        ownerActivity = context
        setContentView(R.layout.noun_dialog_login_guide_v2)
        setCanceledOnTouchOutside(false)
        // A failure while applying the animation style is swallowed, so the dialog still shows
        // without it.
        try {
            window?.setWindowAnimations(R.style.NounFloatAnimation)
        } catch (e: Throwable) {
        }
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        initView()
    }

    /**
     * A new object is built on each call, so a per-click btn_name never carries over into later
     * events.
     */
    private fun getCommonLogParams(): JSONObject {
        val logParams = JSONObject()
        logParams.put("popup_name", "newuser_redpack_login")
        logParams.put("type", GuideStyle.IAAP.name)
        return logParams
    }

    /**
     * These getters call findViewById on every access instead of caching, so they work only after
     * setContentView. tvTitle is nullable and is skipped when absent.
     */
    private val tvTitle: TextView?
        get() = findViewById(R.id.noun_tv_title)

    private val btnLogin: TextView
        get() = findViewById(R.id.noun_btn)

    private val tvLogin: TextView
        get() = findViewById(R.id.noun_tv_privacy)

    private val checkBox: CheckBox
        get() = findViewById(R.id.noun_iv_privacy_check)

    private val linLaRoot: LinearLayout
        get() = findViewById(R.id.noun_privacy_root)

    private val closeIcon: ImageView
        get() = findViewById(R.id.noun_iv_close)

    private val errorIcon: RoundImageView
        get() = findViewById(R.id.noun_iv_app_icon)

    private val tvErrorAppName: TextView
        get() = findViewById(R.id.noun_tv_app_name)

    /**
     * If the box is unticked, a toast appears and the dialog stays open. If it is ticked, the
     * callback runs, then the click is logged and the dialog closes.
     */
    private fun goLogin() {
        if (checkBox.isChecked) {
            callback.onLoginClick()

            EventTracker.onEvent("popup_click", getCommonLogParams().apply { put("btn_name", "main_btn") })
            dismiss()
        } else {
            Toast.makeText(context, "请先勾选用户协议和隐私政策", Toast.LENGTH_SHORT).show()
        }
    }

    private fun initView() {
        tvTitle?.apply {
            text = if (title.isEmpty()) "登录发现更多精彩内容" else title
        }
        btnLogin.apply {
            text = if (btn.isEmpty()) "微信登录" else btn
        }
        btnLogin.setOnClickListener {
            goLogin()
        }
        closeIcon.setOnClickListener {
            callback.onCloseClick()
            EventTracker.onEvent("popup_click", getCommonLogParams().apply { put("btn_name", "close") })
            dismiss()
        }
        // A missing policy entry yields an empty label and URL, so its part of the sentence is
        // blank.
        val policyList = SettingsManager.settingsConfig.privacyConfig.policyH5List

        val policyInfoUser = policyList.find { it.name == "user_policy" }
        val userLabel = policyInfoUser?.policyText.orEmpty()
        val userSchema = policyInfoUser?.h5Url.orEmpty()

        val policyInfoPrivacy = policyList.find { it.name == "reverso_policy" }
        val privacyLabel = policyInfoPrivacy?.policyText.orEmpty()
        val privacySchema = policyInfoPrivacy?.h5Url.orEmpty()

        val privacyPolicyText = "已阅读并同意${userLabel}和${privacyLabel}"
        val spannableStringPrivacy =
            SpannableString(privacyPolicyText).apply {
                // Each span covers the first occurrence of its label. The fixed prefix is 6
                // characters, so a 4-character userLabel spans 6 to 10 and privacyLabel starts at
                // 11. An empty label gives a zero-length span at 0.
                setSpan(
                    PolicyLinkSpan(ownerActivity!!, userSchema),
                    indexOf(userLabel),
                    indexOf(userLabel) + userLabel.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    PolicyLinkSpan(ownerActivity!!, privacySchema),
                    indexOf(privacyLabel),
                    indexOf(privacyLabel) + privacyLabel.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        tvLogin.apply {
            text = spannableStringPrivacy
        }

        // ClickableSpan clicks reach onClick only with LinkMovementMethod. The transparent
        // highlight hides the tap flash.
        tvLogin.highlightColor = Color.TRANSPARENT
        tvLogin.movementMethod = LinkMovementMethod.getInstance()

        //checkBox
        checkBox.isChecked = false
        // The box starts unticked, so every new dialog needs an explicit tick. Tapping anywhere in
        // the row below also toggles it.
        UIUtils.expandViewTouchDelegate(checkBox, 10, 10, 10, 10)

        linLaRoot.setOnClickListener {
            checkBox.isChecked = !checkBox.isChecked
        }

        // A labelRes of 0 means there is no string resource, so nonLocalizedLabel is used instead.
        val applicationInfo = context.applicationInfo
        val stringId = applicationInfo.labelRes
        val appName = if (stringId == 0) applicationInfo.nonLocalizedLabel.toString() else context.getString(stringId)
        errorIcon.setImageDrawable(context.packageManager.getApplicationIcon(getContext().packageName))
        tvErrorAppName.text = appName
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun show() {
        super.show()
        EventTracker.onEvent("popup_show", getCommonLogParams())
    }

    /**
     * The policy URL opens in the SDK browser with the bars hidden and four bridge methods
     * registered. If browserService is null, nothing opens, but the click is still logged.
     */
    inner class PolicyLinkSpan(val context: Activity, private val url: String) : ClickableSpan() {
        override fun onClick(widget: View) {
            RewardSDK.browserService()?.openSchema(context,
                    SchemaModel.Builder()
                            .setUrl(url)
                            .setAdditionalMethods(
                                    ArrayList<Class<out XBridgeMethod>?>().apply {
                                        add(LogoutMethod::class.java)
                                        add(IsLoginMethod::class.java)
                                        add(CloseMethod::class.java)
                                        add(CommonParamsMethod::class.java)
                                    })
                            .setHideBar(true)
                            .setHideStatusBar(true)
                            .setBackButtonColor(false)
                            .build())
            EventTracker.onEvent("popup_click", getCommonLogParams().apply { put("btn_name", "rules") })
        }

        /**
         * super is not called, so ClickableSpan's link colour is skipped and the label keeps its
         * text colour, only underlined.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = true
        }

    }

    /**
     * Back presses are swallowed, so the dialog closes only through login, the close icon or an
     * outside touch.
     */
    override fun onBackPressed() {
        //忽略返回键，不关闭弹窗
    }
}
