package account

import java.io.Serializable

/** Only its config item is used (the type of `SettingsState.config`). */
object AlipayUserStore {
    class ConfigItem : Serializable
}
