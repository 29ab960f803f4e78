/*
 * Shows a full-screen dialog telling the user how many consecutive active days they have and how
 * many are required. The constructor takes both counts and the button label. onCreate sets up the
 * window and content, then hands off to setupViews, which fills the text, progress bar and close
 * button. Both counts are drawn in red in the title, and opening the dialog and pressing the
 * button are each reported under "active_limit".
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
import android.widget.ProgressBar
import android.widget.TextView
import com.bytedance.ug.sdk.luckycat.impl.dialog.DialogReporter
import com.bytedance.ug.sdk.luckycat.utils.ContextUtils
import com.alralin.nounsdk.noun_lite.R

class ActiveLimitDialog constructor(context: Context, private val curTimes: Int, private val totalTimes: Int, private val btnText: String) :
    Dialog(context, R.style.alralin_luckycat_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window flags let the content lay out under the status bar, so the layout fills the
        // whole screen.
        window?.run {
            addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        setContentView(R.layout.alralin_dialog_active_not_enough)
        // The owner activity is set only when the context resolves to an Activity; otherwise it is
        // left unset.
        ContextUtils.getActivity(context)?.let { ownerActivity = it }
        setupViews()
    }

    private fun setupViews() {
        // The dialog closes first and the click is reported after; this is the only dismiss path
        // wired here.
        findViewById<TextView>(R.id.tv_close)?.setOnClickListener{
            dismiss()
            DialogReporter.report("active_limit", "main_btn")
        }

        findViewById<TextView>(R.id.tv_close)?.text=btnText

        // Each span starts at the match of the number followed by 天 (the last match for the current
        // days) and covers only the digits. For example, totalTimes 7 colors the "7" of "7天".
        val spanString = SpannableString("连续活跃天数需达到${totalTimes}天\n当前活跃天数为${curTimes}天").apply {
            setSpan(
                ForegroundColorSpan(Color.parseColor("#FF274D")),
                indexOf("$totalTimes" + "天", ignoreCase = false),
                indexOf("$totalTimes" + "天", ignoreCase = false) + totalTimes.toString().length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            setSpan(
                ForegroundColorSpan(Color.parseColor("#FF274D")),
                lastIndexOf("$curTimes" + "天", ignoreCase = false),
                lastIndexOf("$curTimes" + "天", ignoreCase = false) + curTimes.toString().length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        findViewById<TextView>(R.id.tv_title)?.text = spanString
        // Max must be set before progress, because ProgressBar clamps progress to the current max
        // (100 by default). With totalTimes 150 and curTimes 120, reversing the order would keep
        // progress at 100.
        findViewById<ProgressBar>(R.id.pb_active)?.max = totalTimes
        findViewById<ProgressBar>(R.id.pb_active)?.progress = curTimes
        findViewById<TextView>(R.id.tv_active_desc)?.text = "活跃天数：${curTimes}/${totalTimes}"
    }

    /**
     * The show report is sent on every show call, not just the first, and only after the dialog is
     * displayed.
     */
    override fun show() {
        super.show()
        DialogReporter.reportShow("active_limit")
    }
}
