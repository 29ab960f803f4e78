package events

import com.alralin.nounsdk.proguard.eventbus.Event

/** Asks the home screen to show the profile tab. */
class ProfileTabEvent : Event
