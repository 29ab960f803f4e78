/*
 * Holds a private enabled flag that starts false and is read through isEnabled.
 */
package app.bridge.model

class ToggleState : com.alralin.nounsdk.proguard.f.BaseEvent() {
    private var enabled: Boolean = false

    fun isEnabled(): Boolean {
        return enabled
    }
}
