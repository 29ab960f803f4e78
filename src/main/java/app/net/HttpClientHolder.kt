package app.net

import com.bytedance.pangrowth.net.k3.Interceptor
import noun.account.TokenInterceptor

/** What the API client's requests pass through; the account layer's token headers by default. */
object HttpClientHolder {
    var tokenInterceptor: Interceptor? = TokenInterceptor()
}
