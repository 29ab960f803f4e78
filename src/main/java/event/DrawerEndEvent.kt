package event

import com.alralin.nounsdk.proguard.eventbus.Event

/**
 * How a purchase, recharge or unlock page opened from the drama detail ended, as the page tells
 * the drama bridge: 2 bought, 3 unlocked by an ad, 4 recharged, 5 restart from episode 1.
 */
class DrawerEndEvent(val action: Int, val extra: Any?) : Event
