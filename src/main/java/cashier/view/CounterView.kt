package cashier.view

import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.QuerySignInfoResp
import mvp.BaseView

/** The counter screen: the created trade, or why it failed, and the sign-and-pay info. */
interface CounterView : BaseView {
    fun onTradeCreateSuccess(response: CounterResponseBean?, hasBankCard: Boolean)

    fun onTradeCreateFailure(json: String?, hasBankCard: Boolean)

    fun onQuerySignInfoSuccess(data: QuerySignInfoResp.SignInfo?)

    fun onQuerySignInfoFailure(msg: String?)
}
