/*
 * Returns the caller's stack as text, one frame per line, without this method's own frame.
 */
package com.alralin.nounsdk.proguard.util

object StackTraceUtils {
    fun getStackTraceString(): String = Throwable().stackTrace.drop(1).joinToString("\n")
}
