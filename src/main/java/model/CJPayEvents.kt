package model

import com.alralin.nounsdk.proguard.f.a_2

// What the payment page reports through ttcjpay.closeCallback, posted on the event center.

class BindNewCardEvent : a_2()

class OpenAccountEvent : a_2()

class ResetPasswordEvent : a_2()

class ResetPasswordCardEvent : a_2()

class DeductionPageEvent : a_2()

class UnionLoginFinishEvent : a_2()

class UnbindCardEvent(val showToast: Int, val toastMsg: String) : a_2()

class NationalitySelectEvent(val params: Map<String, String>) : a_2()
