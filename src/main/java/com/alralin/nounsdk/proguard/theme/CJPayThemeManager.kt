package com.alralin.nounsdk.proguard.theme

import android.graphics.Color

/** The payment pages' theme colours. */
class CJPayThemeManager private constructor() {

    /** Colour of link text. */
    fun h(): Int = LINK_COLOR

    companion object {
        private val LINK_COLOR = Color.parseColor("#2A90D7")

        @JvmStatic
        val instance = CJPayThemeManager()
    }
}
