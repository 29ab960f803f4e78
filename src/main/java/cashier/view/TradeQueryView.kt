package cashier.view

import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean
import mvp.BaseView

/** The screen waiting on a trade's status. */
interface TradeQueryView : BaseView {
    fun onTradeQuerySuccess(response: TradeQueryBean?)

    fun onTradeQueryFailure(json: String?)
}
