// Stand-in for the Pangrowth SDK's shaded OkHttp 3 (obfuscated names kept), wrapping okhttp3 (not the vendor's code).
package com.bytedance.pangrowth.net.k3

import java.io.OutputStream
import java.net.URL

interface Interceptor {
    fun intercept(chain: Chain): Response

    interface Chain {
        fun request(): Request
        fun proceed(request: Request): Response
    }
}

class Request(val delegate: okhttp3.Request) {
    fun url(): HttpUrl = HttpUrl(delegate.url())
    fun headers(): Headers = Headers(delegate.headers())
    fun header(name: String): String? = delegate.header(name)
    fun body(): RequestBody? = delegate.body()?.let { RequestBody(it) }
    fun newBuilder(): Builder = Builder(delegate.newBuilder())

    /**
     * h passes a null value on as an empty string, so the header is set with no text, whereas
     * OkHttp's Request.Builder.header throws when the value is null.
     */
    class Builder(private val delegate: okhttp3.Request.Builder) {
        /** Sets a header, replacing any value it had. */
        fun h(name: String, value: String?): Builder = apply { delegate.header(name, value.orEmpty()) }
        fun a(url: HttpUrl): Builder = apply { delegate.url(url.delegate) }
        fun build(): Request = Request(delegate.build())
    }
}

class Response(val delegate: okhttp3.Response) {
    fun headers(): Headers = Headers(delegate.headers())
}

class Headers(private val delegate: okhttp3.Headers) {
    fun names(): Set<String> = delegate.names()
    fun size(): Int = delegate.size()
    fun name(index: Int): String = delegate.name(index)
    fun value(index: Int): String = delegate.value(index)
}

class HttpUrl(val delegate: okhttp3.HttpUrl) {
    fun G(): Builder = Builder(delegate.newBuilder())
    fun D(): Set<String> = delegate.queryParameterNames()
    fun r(name: String): List<String?> = delegate.queryParameterValues(name)
    fun q(name: String): String? = delegate.queryParameter(name)
    fun g(): URL = delegate.url()
    override fun toString(): String = delegate.toString()

    class Builder(private val delegate: okhttp3.HttpUrl.Builder) {
        /** Sets the query parameter to this one value. */
        fun e(name: String, value: String?): Builder = apply { delegate.setQueryParameter(name, value) }
        fun m(): HttpUrl = HttpUrl(delegate.build())
    }
}

class RequestBody(val delegate: okhttp3.RequestBody) {
    /** Writes the body's bytes to [sink]. */
    fun e(sink: OutputStream) {
        val buffer = okio.Buffer()
        delegate.writeTo(buffer)
        buffer.writeTo(sink)
    }
}
