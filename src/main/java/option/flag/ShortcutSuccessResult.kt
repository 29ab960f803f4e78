package option.flag

import com.alralin.nounsdk.proguard.option.OptionBase
import com.alralin.nounsdk.proguard.shortcut.ShortcutManager

/** Whether the shortcut asked for is on the home screen, told to the shortcut listeners. */
class ShortcutSuccessResult : OptionBase() {
    private var exists = false

    fun setExists(exists: Boolean) {
        this.exists = exists
    }

    fun isSuccess() = exists

    fun show() = ShortcutManager.getInstance().post(this)
}
