/*
 * Hands each request to HttpClientHolder.tokenInterceptor when one is set, and otherwise lets the
 * chain proceed with the unchanged request.
 */
package net.brimeza

import app.net.HttpClientHolder
import com.bytedance.pangrowth.net.k3.Interceptor
import com.bytedance.pangrowth.net.k3.Response

class TokenInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return if (HttpClientHolder.tokenInterceptor != null)
            HttpClientHolder.tokenInterceptor!!.intercept(chain)
        else
            chain.proceed(chain.request())
    }
}
