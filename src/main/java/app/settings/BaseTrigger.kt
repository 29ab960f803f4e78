/*
 * Abstract base whose onActiveChanged takes an activity flag and does nothing with it.
 */
package app.settings

abstract class BaseTrigger() {
    fun onActiveChanged(isActive: Boolean) {
    }
}
