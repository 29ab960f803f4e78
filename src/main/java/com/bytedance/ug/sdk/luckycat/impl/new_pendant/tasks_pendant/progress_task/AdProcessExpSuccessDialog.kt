/*
 * Shows a full-screen dialog with a caller-supplied title and hint, which closes from a close
 * icon. onCreate lets the window extend under the status bar and inflates the layout. It makes the
 * host activity the owner when the context resolves to one, then fills both text views. It reports
 * the show event under dialogName, and tapping close dismisses the dialog and reports a "main_btn"
 * click under that same name.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant.progress_task

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.ug.sdk.luckycat.impl.dialog.DialogReporter
import com.bytedance.ug.sdk.luckycat.utils.ContextUtils
import com.alralin.nounsdk.noun_lite.R

/**
 * @content 展示标题与提示文案的弹窗
 */
internal class AdProcessExpSuccessDialog(context: Context, private val title: String, private val hint: String, val dialogName: String) : Dialog(context, R.style.alralin_luckycat_dialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window
                ?.decorView
                ?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        setContentView(R.layout.alralin_dialog_ad_process_exp_success)
        ContextUtils
                .getActivity(context)
                ?.let {
                    ownerActivity = it
                }
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_hint).text = hint

        findViewById<ImageView>(R.id.iv_close)
                .setOnClickListener {
                    dismiss()
                    DialogReporter.report(dialogName, "main_btn")
                }
        // Reported from onCreate, which Dialog runs only on the first show of an instance, so
        // showing the same instance again reports nothing more.
        DialogReporter.reportShow(dialogName)
    }
}
