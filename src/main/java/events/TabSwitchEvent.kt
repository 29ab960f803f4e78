package events

import com.alralin.nounsdk.proguard.eventbus.Event
import guide.BaseGuide

/** Hands a guide to the home screen, which shows it when its tab is on screen. */
class TabSwitchEvent(private val guide: BaseGuide) : Event {
    fun getGuide() = guide
}
