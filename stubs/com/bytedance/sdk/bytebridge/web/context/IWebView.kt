// Stand-in for the ByteBridge SDK's web view abstraction (not the vendor's code).
package com.bytedance.sdk.bytebridge.web.context

interface IWebView {
    val url: String?
}
