package events

import com.alralin.nounsdk.proguard.eventbus.Event

/** The user asked for the drama page (the feed tab). */
class DramaPageEvent : Event
