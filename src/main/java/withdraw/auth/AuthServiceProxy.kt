/*
 * Forwards each authorize call to the AuthProvider that ServiceManager returns, passing a copy of
 * the request with useCache set to false.
 */
package withdraw.auth

import app.auth2.AuthCallback
import app.auth2.AuthProvider
import app.auth2.AuthRequest
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager

class AuthServiceProxy : AuthProvider {
    override fun <T : Any> authorize(request: AuthRequest, callback: AuthCallback<in T>) {
        // 下沉调用,不使用缓存
        ServiceManager.getInstance().getService(AuthProvider::class.java)
            .authorize(request.copy(useCache = false), callback)
    }
}
