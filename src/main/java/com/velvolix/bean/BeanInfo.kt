package com.velvolix.bean

/**
 * 返回数据信息
 */
data class BeanInfo<T>(
    val code: Int?,
    val data: T?
)
