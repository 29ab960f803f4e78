package com.alralin.nounsdk.proguard.io

/** One step's answer: [errCode] 0 with its data, or an error code and message. */
interface ResponseCallback<T> {
    fun onResult(data: T, errCode: Int, errMsg: String?)
}
