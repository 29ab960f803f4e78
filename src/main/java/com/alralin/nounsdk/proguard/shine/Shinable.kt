/*
 * Single-method callback that ShineRegistry invokes periodically on the UI thread.
 */
package com.alralin.nounsdk.proguard.shine

fun interface Shinable {
    fun shine()
}
