package app.auth2

import android.content.Context

/**
 * 授权请求参数封装
 * @param context 上下文
 * @param enterFrom 来源标识
 * @param useCache 是否允许使用缓存
 */
data class AuthRequest(
    val context: Context,
    val enterFrom: String,
    val useCache: Boolean = true
)
