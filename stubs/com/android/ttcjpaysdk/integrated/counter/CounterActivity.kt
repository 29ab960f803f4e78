// Stand-in for the payment SDK's integrated counter screen (not the vendor's code): it hosts the app's counter presenters.
package com.android.ttcjpaysdk.integrated.counter

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.counter.TradeCreatePresenter
import app.counter.TradeQueryPresenter
import cashier.view.CounterView
import cashier.view.TradeQueryView
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.QuerySignInfoResp
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean
import countermodel.CounterModel
import org.json.JSONObject

/**
 * A plain page: it creates the trade (by a merchant's order token, or by params) or asks for the
 * sign-and-pay info, as its intent says, and shows the answer. Paying answers unpaid: "支付" only
 * asks the trade's status again.
 */
class CounterActivity : Activity(), CounterView, TradeQueryView {
    private val createPresenter = TradeCreatePresenter()
    private val queryPresenter = TradeQueryPresenter()
    private var tradeNo: String? = null
    lateinit var message: TextView
        private set

    override val context: Context get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        message = TextView(this)
        val pay = Button(this).apply { text = "支付"; setOnClickListener { pay() } }
        setContentView(LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; addView(message); addView(pay) })
        createPresenter.attachView(CounterModel(), this)
        queryPresenter.attachView(CounterModel(), this)
        val params = intent.getStringExtra(EXTRA_PARAMS)?.let { JSONObject(it) }
        val token = intent.getStringExtra(EXTRA_TOKEN)
        val sign = intent.getStringExtra(EXTRA_SIGN_QUERY)
        when {
            sign != null -> createPresenter.querySignInfo(sign, intent.getStringExtra(EXTRA_FROM) ?: "pay")
            token != null -> createPresenter.createTradeByToken(token, params, intent.getStringExtra(EXTRA_COLD_START))
            else -> createPresenter.createTrade(params?.keys()?.asSequence()?.associate { it to params.optString(it) }, false)
        }
    }

    private fun pay() {
        val no = tradeNo ?: return
        queryPresenter.queryTrade(mapOf("trade_no" to no), null)
    }

    override fun onTradeCreateSuccess(response: CounterResponseBean?, hasBankCard: Boolean) {
        val info = response?.data?.trade_info
        if (response?.code != "CD0000" || info == null) {
            message.text = response?.error?.msg ?: "下单失败"
            return
        }
        tradeNo = info.trade_no
        message.text = "${info.trade_name} ¥${"%.2f".format(info.amount / 100.0)} 待支付"
    }

    override fun onTradeCreateFailure(json: String?, hasBankCard: Boolean) {
        message.text = "下单失败"
    }

    override fun onTradeQuerySuccess(response: TradeQueryBean?) {
        val status = response?.data?.trade_info?.trade_status
        message.text = if (status == "SUCCESS") "支付成功" else response?.error?.msg ?: "未支付"
    }

    override fun onTradeQueryFailure(json: String?) {
        message.text = "查询失败"
    }

    override fun onQuerySignInfoSuccess(data: QuerySignInfoResp.SignInfo?) {
        message.text = "${data?.merchant_name} " + if (data?.sign_status == "1") "已签约" else "未签约"
    }

    override fun onQuerySignInfoFailure(msg: String?) {
        message.text = msg ?: "查询失败"
    }

    override fun onDestroy() {
        createPresenter.detachView()
        queryPresenter.detachView()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_TOKEN = "token"
        const val EXTRA_PARAMS = "params"
        const val EXTRA_COLD_START = "cold_start"
        const val EXTRA_SIGN_QUERY = "sign_query"
        const val EXTRA_FROM = "from"
    }
}
