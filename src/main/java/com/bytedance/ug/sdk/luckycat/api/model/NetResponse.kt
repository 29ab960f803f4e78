package com.bytedance.ug.sdk.luckycat.api.model

/** An answer of the luckycat server: HTTP code (-1 when the request failed) and body. */
class NetResponse(val code: Int, val content: String)
