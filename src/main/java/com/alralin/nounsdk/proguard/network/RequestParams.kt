package com.alralin.nounsdk.proguard.network

import org.json.JSONObject

/** A task-done request: the task, what goes in its body, and the query parameters. */
data class RequestParams(
    val taskKey: String,
    val extraData: JSONObject? = null,
    val isAdClick: Boolean = false,
    val urlParams: Map<String, String>? = null
)
