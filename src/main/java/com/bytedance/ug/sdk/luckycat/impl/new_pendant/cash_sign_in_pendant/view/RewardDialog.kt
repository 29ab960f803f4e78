/*
 * Shows a full-screen, cancellable dialog with a hint text and an icon picked from the icon and
 * code values, and closes it two seconds after each show. Content is bound in onCreate, the
 * pending dismissal is reset on every show and dropped in onStop, and the owner activity, when the
 * context yields one, lets the dismissal skip a finishing activity.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.cash_sign_in_pendant.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ug.sdk.luckycat.utils.ContextUtils
import com.alralin.nounsdk.noun_lite.R

class RewardDialog(context: Context, private val icon: Int, private val hint: String, private val code: Int) :
    Dialog(context, R.style.alralin_luckycat_dialog2) {
    init {
        window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL)
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        // Set only when the context resolves to an activity; autoDismiss reads it to avoid
        // dismissing over a finishing activity.
        val ownerActivity = ContextUtils.getActivity(context)
        ownerActivity?.let {
            setOwnerActivity(ownerActivity)
        }
        setCanceledOnTouchOutside(true)
        setCancelable(true)
    }

    private fun bindContent() {
        findViewById<TextView>(R.id.tv).text = hint
        // With code 6 the icon view keeps whatever background the layout gives it; otherwise icon
        // 0 picks the lock drawable and any other value picks the red packet, so code 3 with icon
        // 0 shows the lock.
        if (code != 6) {
            if (icon == 0) {
                findViewById<ImageView>(R.id.iv).background =
                    context.getDrawable(R.drawable.luckycat_cash_sign_in_lock)
            } else {
                findViewById<ImageView>(R.id.iv).background =
                    context.getDrawable(R.drawable.luckycat_cash_sign_in_redpack)
            }
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before bindContent runs, or its findViewById calls find
        // nothing.
        setContentView(R.layout.luckycat_cash_sign_in_common_dialog)
        bindContent()
    }

    private val autoDismissHandler = Handler(Looper.getMainLooper())

    private val autoDismiss = Runnable {
        val owner = ownerActivity
        if (isShowing && (owner == null || !owner.isFinishing)) {
            dismiss()
        }
    }

    /**
     * Every shown dialog dismisses itself 2000 ms later through the main looper, unless it was
     * closed before then.
     */
    override fun show() {
        super.show()
        // Clearing first means repeated show calls keep a single pending dismissal and restart the
        // two-second wait.
        autoDismissHandler.removeCallbacks(autoDismiss)
        autoDismissHandler.postDelayed(autoDismiss, 2000)
    }

    override fun onStop() {
        super.onStop()
        autoDismissHandler.removeCallbacks(autoDismiss)
    }
}
