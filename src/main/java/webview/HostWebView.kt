package webview

import android.app.Activity

/**
 * The page a bridge call came from.
 */
interface HostWebView {
    fun getCurrentUrl(): String?

    fun getActivity(): Activity?
}
