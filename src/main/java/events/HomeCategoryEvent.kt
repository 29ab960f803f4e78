package events

import com.alralin.nounsdk.proguard.eventbus.Event

/** Asks the drama center to show the tab of this category. */
class HomeCategoryEvent(val category: String) : Event
