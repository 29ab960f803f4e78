/*
 * Receives a drama's SkitInfo on success, or an error code and message.
 */
package com.alralin.nounsdk.proguard.drama

interface DramaInfoCallback {
    fun onSuccess(skitInfo: SkitInfo)

    fun onFail(code: Int, msg: String)
}
