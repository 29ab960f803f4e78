/*
 * A single callback a caller implements to hear that an animation ended.
 */
package com.alralin.nounsdk.proguard.anim

interface AnimEndCallback {
    fun onAnimEnd()
}
