package net

import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/**
 * The SDK's HTTP client for its own API. The API host is a setting: the system property
 * `noun.api.base_url` when set, else the production host.
 */
object NetworkClient {
    const val BASE_URL_PROPERTY = "noun.api.base_url"
    private const val DEFAULT_BASE_URL = "https://sp-api.csjdeveloper.com"

    class Response(
        val code: Int,
        val content: String,
        val msg: String?,
        val headers: Map<String, String>?
    ) {
        val isSuccess: Boolean get() = code in 200..299
    }

    fun buildUrl(path: String): String =
        System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL).trimEnd('/') + path

    /**
     * POSTs [body] as JSON (GET when it is null) and reads at most [maxBytes] of the answer
     * (all of it when [maxBytes] is 0 or less).
     * Any failure gives a response with code -1 and empty content.
     */
    fun request(maxBytes: Int, url: String, body: JSONObject?, headers: Map<String, String>?): Response {
        return try {
            val conn = URL(url).openConnection() as HttpURLConnection
            conn.connectTimeout = 8000
            conn.readTimeout = 8000
            headers?.forEach { (k, v) -> conn.setRequestProperty(k, v) }
            if (body != null) {
                conn.requestMethod = "POST"
                conn.doOutput = true
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                conn.outputStream.use { it.write(body.toString().toByteArray()) }
            }
            val code = conn.responseCode
            val stream = if (code in 200..299) conn.inputStream else conn.errorStream
            val bytes = stream?.use { if (maxBytes > 0) it.readNBytes(maxBytes) else it.readBytes() } ?: ByteArray(0)
            val respHeaders = conn.headerFields.filterKeys { it != null }
                .mapValues { it.value.joinToString(",") }
            conn.disconnect()
            Response(code, String(bytes), conn.responseMessage, respHeaders)
        } catch (e: Exception) {
            Response(-1, "", e.message, null)
        }
    }
}
