package net

import com.bytedance.pangrowth.net.k3.Interceptor
import net.brimeza.TokenInterceptor
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import sign.SignInterceptor
import java.util.concurrent.TimeUnit

/**
 * The SDK's HTTP client for its own API. The API host is a setting: the system property
 * `noun.api.base_url` when set, else the production host. Every request carries the account's
 * token headers and then its signature.
 */
object NetworkClient {
    const val BASE_URL_PROPERTY = "noun.api.base_url"
    const val DEFAULT_BASE_URL = "https://sp-api.csjdeveloper.com"

    private val JSON = MediaType.get("application/json; charset=utf-8")

    private val client = OkHttpClient.Builder()
        .connectTimeout(8, TimeUnit.SECONDS)
        .readTimeout(8, TimeUnit.SECONDS)
        .addInterceptor(okInterceptor(TokenInterceptor()))
        .addInterceptor(okInterceptor(SignInterceptor()))
        .build()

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
     * POSTs [form] as form fields, else [body] as JSON (GET when both are null), and reads at most [maxBytes] of the answer
     * (all of it when [maxBytes] is 0 or less).
     * Any failure gives a response with code -1 and empty content.
     */
    @JvmOverloads
    fun request(maxBytes: Int, url: String, body: JSONObject?, headers: Map<String, String>?, form: Map<String, String>? = null): Response {
        return try {
            val builder = Request.Builder().url(url)
            headers?.forEach { (k, v) -> builder.header(k, v) }
            if (form != null) builder.post(FormBody.Builder().apply { form.forEach { (k, v) -> add(k, v) } }.build())
            else if (body != null) builder.post(RequestBody.create(JSON, body.toString()))
            client.newCall(builder.build()).execute().use { resp ->
                val bytes = resp.body()?.byteStream()?.use { if (maxBytes > 0) it.readNBytes(maxBytes) else it.readBytes() }
                val respHeaders = resp.headers().names().associateWith { resp.headers(it).joinToString(",") }
                Response(resp.code(), String(bytes ?: ByteArray(0)), resp.message(), respHeaders)
            }
        } catch (e: Exception) {
            Response(-1, "", e.message, null)
        }
    }

    /** Runs an interceptor of the SDK's shaded OkHttp on this client. */
    private fun okInterceptor(interceptor: Interceptor) = okhttp3.Interceptor { chain ->
        interceptor.intercept(object : Interceptor.Chain {
            override fun request() = com.bytedance.pangrowth.net.k3.Request(chain.request())

            override fun proceed(request: com.bytedance.pangrowth.net.k3.Request) =
                com.bytedance.pangrowth.net.k3.Response(chain.proceed(request.delegate))
        }).delegate
    }
}
