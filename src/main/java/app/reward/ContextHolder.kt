/*
 * Lazily caches the application context from NounAppContextHolder; while that is still null, each
 * call retries the lookup.
 */
package app.reward

import android.annotation.SuppressLint
import android.content.Context
import com.alralin.nounsdk.proguard.kt.NounAppContextHolder

object ContextHolder {
    @SuppressLint("StaticFieldLeak")
    private var cached: Context? = null

    fun getContext(): Context? {
        if (cached == null) {
            cached = NounAppContextHolder.context
        }
        return cached
    }
}
