/*
 * Holds the options for a pendant shown in an Activity, adding entry-source and ad-preload flags.
 */
package com.bytedance.ug.sdk.luckycat.api.new_pendant

import android.app.Activity

data class WxPendantConfig(override val context: Activity, override val transparencyEnable: Boolean = false, val enterFrom: String = "", val adPreloadEnable: Boolean = false) :
        PendantConfig(context, transparencyEnable)
