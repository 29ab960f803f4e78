/*
 * Shows a full-screen dialog telling the user that their level (curTimes) has not reached the
 * required level (totalTimes), using highlighted text, a progress bar and up to three actions.
 * onCreate sets the window flags and layout, then renderLevel fills the views and chooses the
 * buttons. These are an optional partial-withdraw link opened through SchemaRouter, a main button
 * that either starts a reward ad for rit and taskKey or simply dismisses, and a close control.
 * Each click and each show is reported through DialogReporter under "level_limit", and the getters
 * expose constructor values to callers.
 */
package com.bytedance.ug.sdk.luckycat.impl.wallet.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.impl.dialog.DialogReporter
import com.bytedance.ug.sdk.luckycat.impl.widget.CountDownView
import com.bytedance.ug.sdk.luckycat.utils.ContextUtils
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.ad.ExcitingAdLoader
import com.alralin.nounsdk.proguard.ad.TaskRewardCallback
import com.alralin.nounsdk.proguard.core.SchemaRouter
import org.json.JSONObject

/**
 * 用户等级不够Dialog
 */
class LevelLimitDialog(
        context: Context,
        private val curTimes: Int,
        private val totalTimes: Int,
        private val showPart: Boolean,
        private val partBtnText: String,
        private val partSchema: String,
        private val rit: String,
        private val taskKey: String,
        private val btnText: String
) : Dialog(context, R.style.alralin_luckycat_dialog) {

    /**
     * The window flags let the dialog draw under the status bar. renderLevel must run after
     * setContentView because every findViewById it makes depends on the inflated layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.let {
            it.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            it.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            it.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        setContentView(R.layout.alralin_dialog_level_not_enough)
        // The owner activity is set only when ContextUtils finds an Activity behind the context;
        // otherwise it stays unset.
        ContextUtils.getActivity(context)?.let {
            ownerActivity = it
        }
        renderLevel()
    }

    fun getPartSchema() = partSchema

    fun getRit() = rit

    fun getTaskKey() = taskKey

    private fun renderLevel() {
        // For totalTimes=10 and curTimes=3 this builds "用户等级需达到10级\n当前等级为3级", and the spans below
        // color only the digits of each number red.
        val ss = SpannableString("用户等级需达到${totalTimes}级\n当前等级为${curTimes}级")
        // In that example "10级" starts at index 7, so the span covers 7 to 9, which is just "10",
        // because the added length is that of the number without 级.
        ss.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF274D")),
                ss.indexOf("${totalTimes}级"),
                ss.indexOf("${totalTimes}级") + totalTimes.toString().length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // lastIndexOf targets the second number. When both levels are equal, say 5, indexOf and
        // lastIndexOf find different occurrences, so each "5" gets its own span.
        ss.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF274D")),
                ss.lastIndexOf("${curTimes}级"),
                ss.lastIndexOf("${curTimes}级") + curTimes.toString().length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        findViewById<TextView>(R.id.tv_title)?.text = ss
        findViewById<TextView>(R.id.tv_title)?.text = ss
        // Max is set before progress so the progress value is measured against totalTimes.
        findViewById<ProgressBar>(R.id.pb_level)?.max = totalTimes
        findViewById<ProgressBar>(R.id.pb_level)?.progress = curTimes
        findViewById<TextView>(R.id.tv_level_desc)?.text = "等级：$curTimes/$totalTimes"
        // The partial-withdraw link appears only when it is enabled and a schema exists; an empty
        // partBtnText falls back to the default label.
        if (showPart && partSchema.isNotEmpty()) {
            val tvPart = findViewById<TextView>(R.id.tv_withdraw_part)
            tvPart.visibility = View.VISIBLE
            tvPart.text = if (partBtnText.isEmpty()) "先提一部分" else partBtnText
            tvPart.setOnClickListener {
                DialogReporter.report("level_limit", "sub_btn")
                // The schema opens as a page with no title bar or status bar, and the URL is
                // passed unencoded.
                SchemaRouter.getInstance().open(context, SchemaModel.Builder()
                        .setUrl(this.partSchema)
                        .setHideBar(true)
                        .setHideStatusBar(true)
                        .setNeedEncode(false)
                        .build()
                )
            }
        } else {
            findViewById<TextView>(R.id.tv_withdraw_part).visibility = View.GONE
        }
        // The ad path needs both rit and taskKey; if either is empty, the main button shows tv_ok
        // and only dismisses.
        if (rit.isNotEmpty() && taskKey.isNotEmpty()) {
            val tvAd = findViewById<TextView>(R.id.tv_ad)
            tvAd.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_ok).visibility = View.GONE
            tvAd.text = if (btnText.isEmpty()) "获取经验 加速提现" else btnText
            findViewById<FrameLayout>(R.id.fl_btn).setOnClickListener {
                // 点击跳转广告&做任务
                DialogReporter.report("level_limit", "main_btn")

                // Disabling the button before starting the ad keeps repeated taps from launching
                // more ads. The button is re-enabled and the dialog closed once onAllRewarded
                // fires, whatever its success flag.
                findViewById<FrameLayout>(R.id.fl_btn).isEnabled = false
                ExcitingAdLoader.startRewardAd(context,
                        ExcitingAdLoader.ExcitingVideoAdRequest(this.rit, "level_limit"),
                        this.taskKey,
                        null,
                        false,
                        object : TaskRewardCallback() {
                            override fun onAllRewarded(success: Boolean, isCsjTask: Boolean) {
                                super.onAllRewarded(success, isCsjTask)
                                findViewById<FrameLayout>(R.id.fl_btn).isEnabled = true
                                dismiss()
                            }
                        }
                )
            }
        } else {
            findViewById<TextView>(R.id.tv_ad).visibility = View.GONE
            findViewById<TextView>(R.id.tv_ok).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.fl_btn).setOnClickListener {
                DialogReporter.report("level_limit", "main_btn")
                dismiss()
            }
        }
        findViewById<CountDownView>(R.id.level_close)?.setOnClickListener {
            DialogReporter.report("level_limit", "close")
            dismiss()
        }
    }

    /**
     * Reporting after super.show() logs a show event for every call to show.
     */
    override fun show() {
        super.show()
        DialogReporter.reportShow("level_limit")
    }
}
