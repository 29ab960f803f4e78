/*
 * Network interceptor that adds token headers to outgoing requests and hands response headers back
 * to the token component. For each request it asks d_2.a(url) for headers to add and lets
 * TokenStore set the user token. It then proceeds and passes the response's non-empty headers to
 * d_2.a(url, list) as c_2 pairs. isTokenUrl decides whether both steps run, and it returns true
 * for every URL.
 */
package noun.account

import android.text.TextUtils
import com.bytedance.pangrowth.net.k3.Headers
import com.bytedance.pangrowth.net.k3.Interceptor
import com.bytedance.pangrowth.net.k3.Response
import com.ss.android.token.c_2
import com.ss.android.token.d_2

internal class TokenInterceptor :  Interceptor {
    /**
     * Wraps each response header whose name and value are both non-empty as a c_2 pair; a null
     * Headers yields an empty list.
     */
    private fun extractTokenHeaders(headers: Headers?): List<c_2> {
        val tokenHeaders: MutableList<c_2> = ArrayList<c_2>()
        val count = headers?.size() ?: 0
        for (i in 0 until  count) {
            val key = headers?.name(i)
            val value = headers?.value(i)
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                tokenHeaders.add(c_2(key, value))
            }
        }
        return tokenHeaders
    }

    // Every request carries the token headers.
    private fun isTokenUrl(url: String): Boolean {
        return true
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val url: String = chain.request().url().g().toString()
        val need: Boolean = isTokenUrl(url)
        val builder = chain.request().newBuilder()
        if (need) {
            val headers: Map<String, String?>? = d_2.a(url)
            if (headers != null) {
                for ((key, value) in headers) {
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        builder.h(key, value)
                    }
                }
            }
            // Runs after the d_2 headers have been added to the same builder.
            TokenStore.applyToken(builder)
        }
        val response = chain.proceed(builder.build())
        if (need) {
            // Response headers are reported under the same URL string that was used to fetch the
            // request headers.
            d_2.a(url, extractTokenHeaders(response.headers()))
        }
        return response
    }
}
