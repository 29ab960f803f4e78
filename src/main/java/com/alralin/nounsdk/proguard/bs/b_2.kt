package com.alralin.nounsdk.proguard.bs

import app.http.HttpResult
import net.NetworkClient

/** A GET on the API client: a(url), b(name, value) sets a header, f() runs it on this thread. */
class b_2 {
    private var url = ""
    private val headers = LinkedHashMap<String, String>()

    fun a(url: String) = apply { this.url = url }

    fun b(name: String, value: String?) = apply { headers[name] = value.orEmpty() }

    fun f(): HttpResult<String> = HttpResult.of(NetworkClient.request(0, url, null, headers))
}
