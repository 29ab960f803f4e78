/*
 * Receives a response's data together with an untyped extra value.
 */
package com.alralin.nounsdk.proguard.net

interface ResponseCallback<T> {
    fun onResponse(data: T, extra: Any?)
}
