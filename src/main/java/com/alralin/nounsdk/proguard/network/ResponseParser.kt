package com.alralin.nounsdk.proguard.network

import org.json.JSONObject

interface ResponseParser {
    /** Turns the answer's data into the result; runs on the request's thread. */
    fun processData(data: JSONObject): Any?
}
