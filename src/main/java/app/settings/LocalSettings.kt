/*
 * Holds per-device switches backed by the "noun_local_settings" ApiSp store: each value is read
 * once when the object first initializes, and every assignment updates the field and writes the
 * new value through to the store.
 */
package app.settings

import com.alralin.nounsdk.api.utils.ApiSp

object LocalSettings {

    var autoUnlockConsume: Boolean = ApiSp.getInstance("noun_local_settings").getBoolean("auto_unlock_consume")
        set(value) {
            field = value
            ApiSp.getInstance("noun_local_settings").put("auto_unlock_consume", value)
        }

    /**
     * Reads default to true while the key has never been written.
     */
    var personalSwitchDp: Boolean = ApiSp.getInstance("noun_local_settings").getBoolean("personal_switch_dp", true)
        set(value) {
            field = value
            ApiSp.getInstance("noun_local_settings").put("personal_switch_dp", value)
        }

    var personalSwitchAd: Boolean = ApiSp.getInstance("noun_local_settings").getBoolean("personal_switch_ad", true)
        set(value) {
            field = value
            ApiSp.getInstance("noun_local_settings").put("personal_switch_ad", value)
        }

    /**
     * Kept only in memory, so it is true again on every process start.
     */
    var settingsReady: Boolean = true
}
