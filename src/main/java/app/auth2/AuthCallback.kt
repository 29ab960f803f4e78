package app.auth2

/**
 * 授权回调接口
 * @param T 授权返回的数据体类型 (AuthDataWx / AuthDataAli)
 */
interface AuthCallback<T : Any> {
    /**
     * 授权成功
     * @param data 授权详情
     */
    fun onSuccess(data: T)

    /**
     * 授权失败
     * @param code 错误码
     * @param errorMsg 错误描述
     */
    fun onError(code: Int, errorMsg: String)
}
