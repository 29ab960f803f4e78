package model

import com.alralin.nounsdk.proguard.f.BaseEvent

// What the payment page reports through ttcjpay.closeCallback, posted on the event center.

class BindNewCardEvent : BaseEvent()

class OpenAccountEvent : BaseEvent()

class ResetPasswordEvent : BaseEvent()

class ResetPasswordCardEvent : BaseEvent()

class DeductionPageEvent : BaseEvent()

class UnionLoginFinishEvent : BaseEvent()

class UnbindCardEvent(val showToast: Int, val toastMsg: String) : BaseEvent()

class NationalitySelectEvent(val params: Map<String, String>) : BaseEvent()
