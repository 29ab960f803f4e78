// Stand-in for the EMPay billing SDK's order.
package com.alralin.empay.model

class EMOrder(val params: String, var status: String)
