package com.alralin.nounsdk.proguard.v

/** A request's answer: onFailure(msg, json) when it failed, with the body if one came; onSuccess(result) when parsed. */
interface AnswerCallback<T> {
    fun onFailure(msg: String?, json: String?)

    fun onSuccess(result: T)
}
