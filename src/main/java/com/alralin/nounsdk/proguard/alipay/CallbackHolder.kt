/*
 * Mutable holder pairing an optional response callback with optional headers.
 */
package com.alralin.nounsdk.proguard.alipay

import com.alralin.nounsdk.proguard.io.ResponseCallback

class CallbackHolder<T> {
    var callback: ResponseCallback<T>? = null
    var headers: Map<String, String>? = null
}
