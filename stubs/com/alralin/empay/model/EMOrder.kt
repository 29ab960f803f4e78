// Stand-in for the EMPay billing SDK's order.
package com.alralin.empay.model

class EMOrder(val params: String, var status: String) {
    /** The payment's trade number; none for an unpaid order. */
    var tradeNo: String? = null
}
