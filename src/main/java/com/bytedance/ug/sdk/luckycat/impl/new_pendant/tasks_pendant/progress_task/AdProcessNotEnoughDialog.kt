/*
 * Tells the user how many more ads are needed before a reward, worded for experience points or for
 * cash as isExp selects. onCreate sets up a full-screen window, inflates the layout and makes the
 * host activity the owner when there is one. It then hands off to bindViews, which builds the
 * highlighted title and wires the close icon. isExp also picks the report name shared by the show
 * event in show() and the "main_btn" click on close.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant.progress_task

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.ug.sdk.luckycat.impl.dialog.DialogReporter
import com.bytedance.ug.sdk.luckycat.utils.ContextUtils
import com.alralin.nounsdk.noun_lite.R

/**
 * @content 广告次数不够时，弹给用户的弹窗
 * 支持 现金 和 经验值 两种场景
 */
internal class AdProcessNotEnoughDialog(context: Context, private val moreTimes: Int, private val totalTimes: String, val isExp: Boolean) : Dialog(context, R.style.alralin_luckycat_dialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window
                ?.decorView
                ?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        setContentView(R.layout.alralin_dialog_ad_process_not_enough)
        ContextUtils
                .getActivity(context)
                ?.let {
                    // When the context does not resolve to an activity, ownerActivity is left
                    // unset.
                    ownerActivity = it
                }
        bindViews()
    }

    override fun show() {
        super.show()
        // Unlike onCreate, show() runs on every call, so each display of the same instance reports
        // a show event.
        DialogReporter.reportShow(if (isExp) "levelup_low_adtimes" else "turntable_low_adtimes")
    }

    private fun bindViews() {

        findViewById<ImageView?>(R.id.iv_close)
                ?.setOnClickListener {
                    dismiss()
                    DialogReporter.report("${if (isExp) "levelup_low_adtimes" else "turntable_low_adtimes"}", "main_btn")
                }
        // Every span is placed by searching the built string for its own text, so highlights
        // follow the wording and not fixed offsets. For example, with moreTimes 3, "再看" takes two
        // characters, so "3次" is found at index 2 and spans [2,4).
        if (isExp) {
            // 经验值场景
            val title = SpannableString("再看${moreTimes}次广告后领${totalTimes}经验值\n经验值可提升等级哦～")
            title.setSpan(ForegroundColorSpan(Color.parseColor("#FF274D")), title.indexOf("${moreTimes}次"), title.indexOf("${moreTimes}次") + "${moreTimes}次".length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE) // 几次
            // The search for totalTimes starts at "广告后领" so it cannot match inside the count. For
            // example, with moreTimes 5 and totalTimes "5", a plain indexOf would return 2, but
            // this search finds the 5 after "领".
            title.setSpan(ForegroundColorSpan(Color.parseColor("#FF274D")), title.indexOf(totalTimes, title.indexOf("广告后领")), title.indexOf(totalTimes, title.indexOf("广告后领")) + totalTimes.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE) // 经验值几
            // lastIndexOf picks the "经验值" that opens the second line, not the one right after
            // totalTimes.
            title.setSpan(ForegroundColorSpan(Color.parseColor("#FF274D")), title.lastIndexOf("经验值"), title.lastIndexOf("经验值") + "经验值".length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE) // 经验值
            title.setSpan(ForegroundColorSpan(Color.parseColor("#FF274D")), title.lastIndexOf("等级"), title.lastIndexOf("等级") + "等级".length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE) // 等级
            findViewById<TextView>(R.id.tv_title)?.text = title
        } else {
            // 现金场景
            val goldCountText = "现金"
            val title = SpannableString("再看${moreTimes}次广告后领${goldCountText}\n${goldCountText}自动提现哦～")
            title.setSpan(ForegroundColorSpan(Color.parseColor("#FF274D")), title.indexOf("${moreTimes}次"), title.indexOf("${moreTimes}次") + "${moreTimes}次".length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE) // 几次
            // indexOf finds only the first "现金", the one after "领", so the "现金" on the second line
            // stays unhighlighted.
            title.setSpan(ForegroundColorSpan(Color.parseColor("#FF274D")), title.indexOf(goldCountText), title.indexOf(goldCountText) + goldCountText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE) // 现金
            title.setSpan(ForegroundColorSpan(Color.parseColor("#FF274D")), title.lastIndexOf("自动提现"), title.lastIndexOf("自动提现") + "自动提现".length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE) // 自动提现
            findViewById<TextView>(R.id.tv_title)?.text = title
        }
    }

}
