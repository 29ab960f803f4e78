package com.alralin.nounsdk.proguard.page

/** The page a bridge method runs on, as its host gives it. */
interface PageController {
    val isAttached: Boolean

    /** View.VISIBLE, INVISIBLE or GONE. */
    val currentVisibility: Int

    fun reload()
}
