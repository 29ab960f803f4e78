/*
 * Holds pendant settings that Gson reads from JSON under the SerializedName keys. Each value falls
 * back to false or 0, and the getters expose the private fields read-only.
 */
package app.settings

import com.google.gson.annotations.SerializedName

data class PendantSettings(
    @SerializedName("style_update_enable")
    private val pendantStyleUpdateEnable: Boolean = false,
    @SerializedName("frequency_control_enable")
    private val timerFrequencyEnable: Boolean = false,
    @SerializedName("interval")
    private val timerPendantDuration: Int = 0,
    @SerializedName("compact")
    private val compact: Boolean = false
) {

    fun isStyleUpdateEnabled(): Boolean {
        return pendantStyleUpdateEnable
    }

    fun isFrequencyControlEnabled(): Boolean {
        return timerFrequencyEnable
    }

    fun isCompact(): Boolean {
        return compact
    }

    fun getTimerDuration(): Int {
        return timerPendantDuration
    }

    /**
     * Prints three fields under the name PendantConfig; compact is not included.
     */
    override fun toString(): String {
        return "PendantConfig(pendantStyleUpdateEnable=$pendantStyleUpdateEnable, " +
                "timerFrequencyEnable=$timerFrequencyEnable, " +
                "timerPendantDuration=$timerPendantDuration)"
    }
}
