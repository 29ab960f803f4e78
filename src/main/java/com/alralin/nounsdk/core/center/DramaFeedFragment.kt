/*
 * Hosts the content SDK's draw feed as a child fragment. The feed is added once, kept hidden until
 * A makes it visible, and hidden again by B. Pendants from DramaFeedPresenter's loadPendants are
 * stacked in a container over the feed. Those that can refresh are refreshed on each onResume.
 */
package com.alralin.nounsdk.core.center

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import com.alralin.nounsdk.noun_lite.R
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.core.business.base.a_2
import com.bytedance.sdk.dp.core.business.base.d_2
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable

/** The recommend tab: the content SDK's draw feed of recommended dramas, with this page's pendants over it. */
class DramaFeedFragment : d_2(), DramaFeedContract.View {

    private val refreshables = ArrayList<IRefreshable>()

    override fun s(): Any = R.layout.noun_frag_drama_feed

    override fun H(): a_2.a_3<*> = DramaFeedPresenter()

    override fun o(view: View?) {
        // A container that already holds a fragment keeps it, so calling o again adds no second
        // feed.
        if (d.childFragmentManager.findFragmentById(R.id.noun_drama_feed_fl_container) != null) return
        // With no factory or draw widget, the page stays without a feed.
        val draw = DPSdk.factory()?.createDraw(DPWidgetDrawParams()) ?: return
        // shown only once the host calls A()
        draw.fragment.userVisibleHint = false
        d.childFragmentManager.beginTransaction().add(R.id.noun_drama_feed_fl_container, draw.fragment).commit()
    }

    override fun p() {
        (j as DramaFeedPresenter).loadPendants()
    }

    override fun A() = showDraw(true)

    override fun B() = showDraw(false)

    private fun showDraw(shown: Boolean) {
        d.childFragmentManager.findFragmentById(R.id.noun_drama_feed_fl_container)?.userVisibleHint = shown
    }

    /**
     * Refreshes every refreshable pendant gathered so far.
     */
    override fun onResume() {
        refreshables.forEach { it.refresh() }
    }

    override fun showPendants(list: List<IPendantView>, toRefresh: List<IRefreshable>) {
        // Refreshables are kept for onResume even when the pendant container is not found and no
        // view is added.
        refreshables.addAll(toRefresh)
        val container = c<LinearLayout>(R.id.noun_drama_feed_ll_pendants) ?: return
        list.forEach { container.addView(it.getView()) }
    }

    override fun getActivity(): Activity = v()
}
