/*
 * Debug screen that inflates a layout of controls and wires each one to global state: a switch
 * that mirrors DPDebugTools.sApplogPrint and calls DPDebugTools.m on change, two set/clear button
 * pairs that copy text fields into PpeEnvironmentConfig, and a button that starts a payment
 * through PayManager. All wiring happens in onViewCreated, after onCreateView has inflated the
 * layout, because every handler looks up its views by id in that view. The fragment keeps no
 * fields of its own, so all state lives in the singletons it calls.
 */
package com.alralin.nounsdk.core.debug

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import com.bytedance.sdk.dp.DPDebugTools
import com.alralin.empay.callback.IEMPayCallback
import com.alralin.empay.model.EMOrder
import com.alralin.nounsdk.noun_lite.R

import environment.PpeEnvironmentConfig

import pay.PayManager

class DebugFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.noun_fragment_debug, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The label and the switch are first set from the current flag, so the screen shows the
        // state that existed before it opened.
        view!!.findViewById<TextView>(R.id.tv_applog_print).setText(if (DPDebugTools.sApplogPrint) "埋点日志输出：打开，过滤：UploadFilter" else "埋点日志输出：关闭")
        view!!.findViewById<Switch>(R.id.switch_applog_print)
            .isChecked = DPDebugTools.sApplogPrint
        // The listener is attached only after isChecked has been set, so that first assignment
        // does not call DPDebugTools.m.
        view!!.findViewById<Switch>(R.id.switch_applog_print)
            .setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    view!!.findViewById<TextView>(R.id.tv_applog_print)
                        .setText("埋点日志输出：打开，过滤：UploadFilter")
                } else {
                    view!!.findViewById<TextView>(R.id.tv_applog_print)
                        .setText("埋点日志输出：关闭")
                }
                DPDebugTools.m(isChecked)
            }

        // Both fields are read at tap time, so any text typed before the tap is what gets stored;
        // the toast says the change applies after an app restart.
        view!!.findViewById<Button>(R.id.btn_ppe).setOnClickListener {
            PpeEnvironmentConfig.setPpe(
                view!!.findViewById<EditText>(R.id.tv_ppe).text.toString()
            )
            PpeEnvironmentConfig.setFePpe(
                view!!.findViewById<EditText>(R.id.tv_feppe).text.toString()
            )
            Toast.makeText(context, "专包预览环境ppe设置成功，重启app生效", Toast.LENGTH_SHORT).show()
        }

        // Passes empty text to the same two setters that the set button uses.
        view!!.findViewById<Button>(R.id.btn_clear_ppe).setOnClickListener {
            PpeEnvironmentConfig.setPpe("")
            PpeEnvironmentConfig.setFePpe("")
            Toast.makeText(context, "专包预览环境ppe关闭，重启app生效", Toast.LENGTH_SHORT).show()
        }

        // Follows the same flow as the pair above, but uses the reward setters and fields.
        view!!.findViewById<Button>(R.id.btn_reward_ppe).setOnClickListener {
            PpeEnvironmentConfig.setRewardPpe(
                view!!.findViewById<EditText>(R.id.tv_reward_ppe).text.toString()
            )
            PpeEnvironmentConfig.setRewardFePpe(
                view!!.findViewById<EditText>(R.id.tv_reward_feppe).text.toString()
            )
            Toast.makeText(context, "积分预览环境ppe设置成功，重启app生效", Toast.LENGTH_SHORT).show()
        }

        view!!.findViewById<Button>(R.id.btn_clear_reward_ppe).setOnClickListener {
            PpeEnvironmentConfig.setRewardPpe("")
            PpeEnvironmentConfig.setRewardFePpe("")
            Toast.makeText(context, "积分预览环境ppe关闭，重启app生效", Toast.LENGTH_SHORT).show()
        }
        // Starts a payment with a fixed combo_id argument, and the callback only reports the
        // result in a toast. On success the toast shows the order status, or the text null when
        // the order is null; on failure it shows the code and the message.
        view!!.findViewById<Button>(R.id.btn_debug_pay).setOnClickListener {
            PayManager.startPay("combo_id=669696258", object : IEMPayCallback {
                override fun onPaySuccess(order: EMOrder?) {
                    Toast.makeText(context,"支付成功："+ order?.status,Toast.LENGTH_SHORT).show()
                }

                override fun onPayError(code: Int, msg: String?, order: EMOrder?) {
                    Toast.makeText(context,"支付失败："+code+", "+ msg,Toast.LENGTH_SHORT).show()
                }
            })
        }
    }
}
