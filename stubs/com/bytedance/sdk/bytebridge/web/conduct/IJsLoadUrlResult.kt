// Stand-in for the ByteBridge SDK's JS call result callback (not the vendor's code).
package com.bytedance.sdk.bytebridge.web.conduct

interface IJsLoadUrlResult {
    fun loadUrlResult(status: Int, value: String)
}
