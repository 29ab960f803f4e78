// Stand-in for the billing service behind the app's purchases: nothing is paid here.
package pay

import android.os.Handler
import android.os.Looper
import com.alralin.empay.callback.IEMPayCallback
import com.alralin.empay.model.EMOrder

/**
 * Every payment answers cancelled with the order left unpaid, unless a test set [testAnswer].
 */
object PayManager {
    const val CODE_CANCELLED = -1004

    /** Set only by a test: true pays, false cancels. */
    var testAnswer: Boolean? = null

    fun startPay(params: String, callback: IEMPayCallback) {
        val order = EMOrder(params, "unpaid")
        Handler(Looper.getMainLooper()).post {
            if (testAnswer == true) {
                order.status = "paid"
                callback.onPaySuccess(order)
            } else {
                callback.onPayError(CODE_CANCELLED, "cancelled", order)
            }
        }
    }
}
