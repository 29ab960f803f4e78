/*
 * Serializable settings entry whose fields are exposed as plain Java fields through @JvmField,
 * defaulting to disabled, unpinned, no config and empty text.
 */
package model.state

import account.AlipayUserStore
import java.io.Serializable
import kotlin.jvm.JvmField

class SettingsState : Serializable {
    @JvmField
    var enabled: Boolean = false
    @JvmField
    var pinned: Boolean = false
    @JvmField
    var config: AlipayUserStore.ConfigItem? = null
    @JvmField
    var label: String = ""
    @JvmField
    var description: String = ""
}
