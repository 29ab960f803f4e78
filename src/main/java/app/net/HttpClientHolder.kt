package app.net

import com.alralin.nounsdk.proguard.bs.ApiGetRequest
import com.alralin.nounsdk.proguard.bs.ApiPostRequest
import com.bytedance.pangrowth.net.k3.Interceptor
import noun.account.TokenInterceptor

/** What the API client's requests pass through; the account layer's token headers by default. */
object HttpClientHolder {
    var tokenInterceptor: Interceptor? = TokenInterceptor()

    /** A new POST on the API client (`net.NetworkClient`). */
    fun post() = ApiPostRequest()

    /** A new GET on the API client. */
    fun get() = ApiGetRequest()
}
