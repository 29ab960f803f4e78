package notification

import com.alralin.nounsdk.proguard.f.BaseEvent

/** A notification a payment page sends to the app: its data and type. */
class NotificationEvent(val data: String?, val type: String?) : BaseEvent()

/** A token the payment page hands back (service 62). */
class TokenEvent(val token: String) : BaseEvent()
