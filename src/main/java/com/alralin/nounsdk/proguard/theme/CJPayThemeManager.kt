package com.alralin.nounsdk.proguard.theme

import android.graphics.Color

/** The payment pages' theme colours. */
class CJPayThemeManager private constructor() {

    /** Colour of link text. */
    fun getLinkTextColor(): Int = Color.parseColor("#2A90D7")

    companion object {
        val instance = CJPayThemeManager()
    }
}
