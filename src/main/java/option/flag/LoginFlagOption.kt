/*
 * Option holding a single read-only Boolean, enable, set at construction.
 */
package option.flag

import com.alralin.nounsdk.proguard.option.OptionBase

class LoginFlagOption(val enable : Boolean) : OptionBase() {
}
