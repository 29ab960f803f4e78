package events

import com.alralin.nounsdk.proguard.eventbus.Event

/** The wallet changed. */
class WalletEvent : Event
