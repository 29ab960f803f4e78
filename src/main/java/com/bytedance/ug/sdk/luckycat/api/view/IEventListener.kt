/*
 * Receives a named event, with optional string parameters, from a view shown by the SDK.
 */
package com.bytedance.ug.sdk.luckycat.api.view

interface IEventListener {
    fun onEvent(key: String, params: Map<String, String>?)
}
