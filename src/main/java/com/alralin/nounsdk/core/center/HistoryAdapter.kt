package com.alralin.nounsdk.core.center

import adapter.ItemAdapter
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import com.alralin.nounsdk.proguard.ex.BaseItemFactory
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.IDPWidgetFactory
import drama.ui.DramaHistoryItem

/** The watch-history row of the drama center. */
class HistoryAdapter(context: Context?) : ItemAdapter(BaseItemFactory { data ->
    if (data is DPDrama) DramaHistoryItem(data) else null
}) {
    /**
     * Reads the history again, so a drama watched meanwhile shows first with its episode, and shows
     * the row (the list's parent) once it has dramas.
     */
    fun refresh(recyclerView: RecyclerView) {
        DramaRequests.requestHistory(object : IDPWidgetFactory.DramaCallback {
            override fun onSuccess(list: List<DPDrama>?, info: Map<String, Any>?) {
                if (list.isNullOrEmpty()) return
                clearItems()
                addItems(list)
                recyclerView.scrollToPosition(0)
                (recyclerView.parent as? View)?.visibility = View.VISIBLE
            }

            override fun onError(code: Int, msg: String?) {
            }
        })
    }
}
