package mvp

import android.content.Context

/**
 * Generic view contract for MVP architecture.
 * Acts as Presenter's unified view callback entry.
 */
interface BaseView {
    /** Returns the UI context, or null. */
    val context: Context?

    fun showLoading() {}

    fun hideLoading() {}

    fun toast(msg: String?) {}
}
