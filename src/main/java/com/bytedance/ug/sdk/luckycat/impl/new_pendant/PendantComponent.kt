package com.bytedance.ug.sdk.luckycat.impl.new_pendant

import android.view.View
import org.json.JSONObject

/** A pendant's name, status and log extra, reported when it is shown and clicked. */
interface PendantComponent {
    fun getPendantName(): String

    fun getPendantStatus(): LogHelper.WidgetStatus = LogHelper.WidgetStatus.normal

    fun getPendantLogExtra(): JSONObject? = null

    fun findCachedView(id: Int): View?

    /** Reports "pendant_show" each time [view] is attached to a window. */
    fun bindReporter(view: View) {
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = LogHelper.report("pendant_show", this@PendantComponent)

            override fun onViewDetachedFromWindow(v: View) {}
        })
    }

    fun reportClick() = LogHelper.report("pendant_click", this)
}
