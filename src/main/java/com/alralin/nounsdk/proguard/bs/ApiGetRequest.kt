package com.alralin.nounsdk.proguard.bs

import app.http.HttpResult
import net.NetworkClient

/** A GET on the API client: url(url), header(name, value) sets a header, execute() runs it on this thread. */
class ApiGetRequest {
    private var url = ""
    private val headers = LinkedHashMap<String, String>()

    fun url(url: String) = apply { this.url = url }

    fun header(name: String, value: String?) = apply { headers[name] = value.orEmpty() }

    fun execute(): HttpResult<String> = HttpResult.of(NetworkClient.request(0, url, null, headers))
}
