/*
 * Share details from app config; url becomes the shared link's base.
 */
package com.velvolix.bean

data class ShareBean(
    val title: String?,
    val desc: String?,
    val url: String?
)
