package app.auth2

/**
 * 统一授权接口
 */
interface AuthProvider {

    /**
     * 执行授权流程
     * @param request 请求参数
     * @param callback 结果回调
     */
    fun <T : Any> authorize(
        request: AuthRequest,
        callback: AuthCallback<in T>
    )

    /**
     * Empty companion object; extensions declared on it are called as AuthProvider.name.
     */
    companion object
}
