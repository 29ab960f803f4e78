/*
 * Needs both a PopupModel extra and RedManager.sCurRedPacket, and reports every stage to that
 * controller's callback. The close tap finishes the activity with STATUS_USER_CANCEL once the view
 * is dismissed. The open tap sends one withdraw-info request, then finishes and either starts
 * RedPacketDoneDialogActivity or shows a toast and ends with STATUS_UNKNOWN. Back presses and
 * outside touches do not close it.
 */
package com.bytedance.ug.sdk.luckycat.impl.red.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.model.PopupModel
import com.alralin.nounsdk.proguard.model.RedDoneResult
import com.alralin.nounsdk.proguard.net.ResponseCallback
import com.bytedance.ug.sdk.luckycat.api.redpacket.DialogType
import com.bytedance.ug.sdk.luckycat.api.redpacket.EndStatus
import com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager
import com.bytedance.ug.sdk.luckycat.impl.act.BaseActivity
import com.bytedance.ug.sdk.luckycat.impl.red.view.dialog.red.RedPacketDialogFactory
import com.bytedance.ug.sdk.luckycat.impl.red.view.dialog.red.RedPacketDialogView

/**
 * The red packet to open. Opening it completes the newbie red packet task on the server; its
 * answer goes on to the "done" page (code 10009: already opened, shown the same way). Closing or
 * a failed opening ends the flow.
 */
class RedPacketDialogActivity : BaseActivity() {
    companion object i {
        fun startActivity(context: Context, model: PopupModel) {
            try {
                // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it. Any failure to
                // start it ends the current flow with STATUS_UNKNOWN.
                context.startActivity(Intent(context, RedPacketDialogActivity::class.java)
                    .putExtra("model", model).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (e: Throwable) {
                RedManager.sCurRedPacket?.callback?.onEnd(EndStatus.STATUS_UNKNOWN)
            }
        }
    }

    private var dialog: RedPacketDialogView? = null
    /**
     * Set on the first tap that reaches the request and never reset, so later taps send no second
     * request.
     */
    private var opening = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Together with the empty onBackPressed, this leaves the close and open buttons as the
        // only ways out.
        setFinishOnTouchOutside(false)
        val model = intent?.getSerializableExtra("model") as PopupModel?
        val controller = RedManager.sCurRedPacket
        // Without a model, the flow ends with STATUS_UNKNOWN. Without a controller, nothing is
        // reported and the activity simply finishes.
        if (model == null || controller == null) {
            controller?.callback?.onEnd(EndStatus.STATUS_UNKNOWN)
            finish()
            return
        }
        val root = FrameLayout(this)
        setContentView(root)
        val view = RedPacketDialogFactory.createDialog(model, this)
        dialog = view
        root.addView(view.getView())
        view.bindModel(model)
        view.getCloseView().setOnClickListener {
            controller.callback?.onCloseClick(DialogType.OPEN_RED_PACKET)
            // The listener is installed only on the close tap. finish, onDismiss and
            // STATUS_USER_CANCEL therefore run only when the view reports its dismissal after that
            // tap.
            view.setCloseListener(object : RedPacketDialogView.DismissListener {
                override fun onDismiss() {
                    finish()
                    controller.callback?.onDismiss(DialogType.OPEN_RED_PACKET)
                    controller.callback?.onEnd(EndStatus.STATUS_USER_CANCEL)
                }
            })
        }
        view.getOpenView().setOnClickListener { open(model) }
        controller.callback?.onShow(DialogType.OPEN_RED_PACKET)
        LuckyCatConfigManager.getInstance().recordPopupShow("red_packet_show")
    }

    private fun open(model: PopupModel) {
        // The controller is read again at tap time. If none is set, the tap is ignored and opening
        // stays false.
        val controller = RedManager.sCurRedPacket ?: return
        if (opening) return
        opening = true
        controller.callback?.onOpenClick()
        controller.callback?.onClick(DialogType.OPEN_RED_PACKET, "open")
        dialog?.setLoading(true)
        val params = mutableMapOf<String, String>()
        // The source flag is sent as "1" only when fromSource is true, and read_key only when it
        // is not empty.
        if (controller.fromSource) params["alralin_luckycat_source"] = "1"
        if (model.readKey.isNotEmpty()) params["read_key"] = model.readKey
        controller.repository.fetchWithdrawInfo(params, object : ResponseCallback<RedDoneResult> {
            override fun onResponse(data: RedDoneResult, extra: Any?) {
                dialog?.stopAnimations()
                finish()
                controller.callback?.onDismiss(DialogType.OPEN_RED_PACKET)
                // Code 10009 goes to the done page just like 0. The done page is started from the
                // app context because this activity has just finished. Other codes show the server
                // message, or a default when it is empty.
                if (data.code == 0 || data.code == 10009) {
                    RedPacketDoneDialogActivity.startActivity(LuckyCatConfigManager.getInstance().appContext, data)
                } else {
                    LuckyCatConfigManager.getInstance().showToast(applicationContext, data.message.ifEmpty { "领取失败，请稍后重试" })
                    controller.callback?.onEnd(EndStatus.STATUS_UNKNOWN)
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the animations on every way out, including the close path, which does not stop
        // them itself.
        dialog?.stopAnimations()
    }

    /**
     * Left empty, so back presses neither close the dialog nor end the flow.
     */
    override fun onBackPressed() {
    }
}
