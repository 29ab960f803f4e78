/*
 * Logs through android.util.Log; the one-argument forms use the tag "luckycat", and a null message
 * is logged as an empty string.
 */
package com.bytedance.ug.sdk.luckycat.utils

import android.util.Log

object Logger {

    fun d(msg: String?) {
        d("luckycat", msg)
    }

    fun d(tag: String?, msg: String?) {
        Log.d(tag, msg ?: "")
    }

    fun d(tag: String?, msg: String?, tr: Throwable?) {
        Log.d(tag, msg ?: "", tr)
    }

    fun i(tag: String?, msg: String?) {
        Log.i(tag, msg ?: "")
    }

    fun w(tag: String?, msg: String?) {
        Log.w(tag, msg ?: "")
    }

    fun e(msg: String?) {
        e("luckycat", msg)
    }

    fun e(tag: String?, msg: String?) {
        Log.e(tag, msg ?: "")
    }
}
