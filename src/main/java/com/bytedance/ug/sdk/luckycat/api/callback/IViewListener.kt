package com.bytedance.ug.sdk.luckycat.api.callback

import android.webkit.WebView

/** What a luckycat page's host tells its bridge methods about the page. */
interface IViewListener {
    val webview: WebView?

    /** True when the host handles the page's close itself (e.g. the task tab). */
    fun interceptClose(): Boolean

    fun updatePageState(isReady: Boolean, fcp: Long)
}
