/*
 * Narrower contract for the drama feed screen: the view only receives pendants and supplies the
 * activity that pendant loading needs.
 */
package com.alralin.nounsdk.core.center

import android.app.Activity
import com.bytedance.sdk.dp.core.business.base.a_2
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable

interface DramaFeedContract {
    interface View : a_2.b_2 {
        fun showPendants(list: List<IPendantView>, toRefresh: List<IRefreshable>)

        fun getActivity(): Activity
    }

    interface Presenter : a_2.a_3<View>
}
