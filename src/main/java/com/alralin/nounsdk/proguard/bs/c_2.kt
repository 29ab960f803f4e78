package com.alralin.nounsdk.proguard.bs

import app.http.HttpResult
import net.NetworkClient
import org.json.JSONObject

/**
 * A POST on the API client: a(url), b(name, value) sets a header, c(json) the body, d(name, value)
 * form field; g() runs it on this thread, posting the fields as a form when no body was set.
 */
class c_2 {
    private var url = ""
    private val headers = LinkedHashMap<String, String>()
    private var body: JSONObject? = null
    private val fields = LinkedHashMap<String, String>()

    fun a(url: String) = apply { this.url = url }

    fun b(name: String, value: String?) = apply { headers[name] = value.orEmpty() }

    fun c(json: String) = apply { body = JSONObject(json) }

    fun d(name: String, value: String?) = apply { fields[name] = value.orEmpty() }

    fun g(): HttpResult<String> = HttpResult.of(NetworkClient.request(0, url, body, headers, fields.takeIf { body == null }))
}
