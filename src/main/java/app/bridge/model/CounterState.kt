/*
 * Holds a private count that starts at zero and is read only through getCount.
 */
package app.bridge.model

class CounterState : com.alralin.nounsdk.proguard.f.BaseEvent() {
    private var count: Int = 0

    fun getCount(): Int {
        return count
    }
}
