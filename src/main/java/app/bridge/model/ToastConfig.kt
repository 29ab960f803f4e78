/*
 * Mutable toast settings exposed to Java as public fields, defaulting to 0 and an empty message.
 */
package app.bridge.model

import kotlin.jvm.JvmField

class ToastConfig(
    @JvmField
    var showToast: Int = 0,
    @JvmField
    var toastMsg: String = ""
) : com.alralin.nounsdk.proguard.f.BaseEvent()
