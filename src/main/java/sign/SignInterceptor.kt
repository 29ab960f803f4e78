/*
 * Signs every request passing through the interceptor chain with SignManager before proceeding.
 */
package sign

import com.bytedance.pangrowth.net.k3.Interceptor
import com.bytedance.pangrowth.net.k3.Response

class SignInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val signedRequest = SignManager.sign(chain.request())
        return chain.proceed(signedRequest)
    }
}
