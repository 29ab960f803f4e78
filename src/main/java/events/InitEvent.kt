/*
 * An event carrying one success flag, read through isSuccess.
 */
package events

import com.alralin.nounsdk.proguard.eventbus.Event

class InitEvent(private val success: Boolean) : Event {
    fun isSuccess() = success
}
