// Stand-in for the EMPay billing SDK's payment callback.
package com.alralin.empay.callback

import com.alralin.empay.model.EMOrder

interface IEMPayCallback {
    fun onPaySuccess(order: EMOrder?)

    fun onPayError(code: Int, msg: String?, order: EMOrder?)
}
