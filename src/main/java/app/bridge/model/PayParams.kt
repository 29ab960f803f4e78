/*
 * BaseEvent subclass carrying six payment strings; code, amount and the two descriptions have
 * getters, while style and payToken stay private with no accessor.
 */
package app.bridge.model

class PayParams(
    private var code: String,
    private var amount: String,
    private var successDesc: String,
    private var activateFailDesc: String,
    private var style: String,
    private var payToken: String
) : com.alralin.nounsdk.proguard.f.BaseEvent() {

    fun getCode(): String = code
    fun getAmount(): String = amount
    fun getSuccessDesc(): String = successDesc
    fun getActivateFailDesc(): String = activateFailDesc
}
