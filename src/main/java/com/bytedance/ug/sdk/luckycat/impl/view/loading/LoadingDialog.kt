/*
 * A full-screen loading dialog that cannot be cancelled by the user, showing a title and a
 * progress bar drawn with AnimationScaleIndeterminateCircularProgressDrawable.
 */
package com.bytedance.ug.sdk.luckycat.impl.view.loading

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import com.alralin.nounsdk.noun_lite.R

class LoadingDialog(private val title: String, context: Context) : Dialog(context, R.style.alralin_luckycat_dialog), ILoadingView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        // Window features must be requested before the setContentView call below, or the platform
        // throws. The flags together with the transparent MATCH_PARENT window let the dialog cover
        // the whole screen.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window?.decorView?.systemUiVisibility =
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        setContentView(R.layout.luckycat_loading_dialog)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)

        findViewById<TextView>(R.id.luckycat_loading_tv).text = title
        findViewById<ProgressBar>(R.id.luckycat_loading_progressbar).indeterminateDrawable =
            AnimationScaleIndeterminateCircularProgressDrawable(context)
    }

    override fun show() {
        // Any exception from the platform call is swallowed, so a failed show or dismiss never
        // reaches the caller.
        runCatching {
            super.show()
        }
    }

    override fun dismiss() {
        runCatching {
            super.dismiss()
        }
    }

    /**
     * Back does nothing, and outside touches are also disabled, so only dismiss() closes the
     * dialog.
     */
    override fun onBackPressed() {}
}
