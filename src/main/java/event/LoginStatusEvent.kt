package event

import com.alralin.nounsdk.proguard.eventbus.Event

/** Posted by LoginManager when the user signs in or out. */
class LoginStatusEvent : Event
