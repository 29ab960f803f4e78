package com.bytedance.ug.sdk.luckycat.api.new_pendant

import android.content.Context

/**
 * Base pendant config; a bare one asks for the sign-in pendant.
 */
open class PendantConfig(
    open val context: Context,
    open val transparencyEnable: Boolean = false
)
