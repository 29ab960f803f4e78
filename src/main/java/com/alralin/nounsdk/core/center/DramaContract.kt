/*
 * Contract for the drama center screen. The presenter pushes pendants, category tabs, history
 * dramas and paged drama lists to the view, and it reads the host activity from the view.
 */
package com.alralin.nounsdk.core.center

import android.app.Activity
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.core.business.base.a_2
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable

interface DramaContract {
    interface View : a_2.b_2 {
        fun showPendants(list: List<IPendantView>, toRefresh: List<IRefreshable>)
        fun showCategories(list: List<String>)
        fun showDramas(list: List<DPDrama>)
        /**
         * refresh is true when the presenter reset paging for this request, and hasMore is the
         * presenter's flag as it stands after the response.
         */
        fun showDramaPage(refresh: Boolean, hasMore: Boolean, list: List<DPDrama>)

        fun getActivity(): Activity
    }

    interface Presenter : a_2.a_3<View>
}
