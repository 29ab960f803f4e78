package com.alralin.nounsdk.proguard.bs

import app.http.HttpResult
import net.NetworkClient
import org.json.JSONObject

/**
 * A POST on the API client: url(url), header(name, value) sets a header, jsonBody(json) the body,
 * formField(name, value) a form field; execute() runs it on this thread, posting the fields as a form
 * when no body was set.
 */
class ApiPostRequest {
    private var url = ""
    private val headers = LinkedHashMap<String, String>()
    private var body: JSONObject? = null
    private val fields = LinkedHashMap<String, String>()

    fun url(url: String) = apply { this.url = url }

    fun header(name: String, value: String?) = apply { headers[name] = value.orEmpty() }

    fun jsonBody(json: String) = apply { body = JSONObject(json) }

    fun formField(name: String, value: String?) = apply { fields[name] = value.orEmpty() }

    fun execute(): HttpResult<String> = HttpResult.of(NetworkClient.request(0, url, body, headers, fields.takeIf { body == null }))
}
