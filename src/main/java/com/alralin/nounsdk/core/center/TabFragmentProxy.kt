/*
 * Builds a category grid whose column count and gap come from the cached boot settings. It asks
 * DramaPresenter for the category's first page, then for more whenever scrolling brings the last
 * visible item within one row of the end. Pages arrive in showDramaPage, which clears the grid on
 * refresh and appends otherwise. The pendant, category and drama-list callbacks are left empty.
 */
package com.alralin.nounsdk.core.center

import adapter.ItemAdapter
import android.app.Activity
import android.graphics.Color
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import app.settings.BootSettingsManager
import com.alralin.nounsdk.noun_lite.R
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.core.business.base.a_2
import com.bytedance.sdk.dp.core.business.base.e_2
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable

/**
 * One category page of the drama center: a grid of the category's dramas (arguments
 * "key_category"), loading the next page when scrolled near its end.
 */
class TabFragmentProxy : e_2(), DramaContract.View {

    /**
     * Lazy, so the lookup runs on first use in o rather than when the fragment is constructed.
     */
    private val recycler by lazy { c<RecyclerView>(R.id.noun_drama_tab_rv_recycler) }
    private val adapter by lazy { ItemAdapter(DramaItemFactory(context)) }
    private val presenter get() = j as DramaPresenter
    /**
     * Read from d's arguments on each access; null when no category was passed.
     */
    private val category get() = d.arguments?.getString("key_category")

    override fun s(): Any = R.layout.noun_frag_drama_tab

    override fun H(): a_2.a_3<*> = DramaPresenter()

    override fun o(view: View?) {
        val columns = BootSettingsManager.cachedConfig.appConfig.dramaColumns
        // Exactly 3 columns use the 3-column gap; any other count uses the 2-column gap.
        val gap = context.resources.getDimensionPixelSize(
            if (columns == 3) R.dimen.noun_drama_one_tab_rv_item_gap_3_col else R.dimen.noun_drama_one_tab_rv_item_gap_2_col)
        recycler.layoutManager = GridLayoutManager(context, columns)
        recycler.addItemDecoration(GridSpacingDecoration(gap, Color.TRANSPARENT))
        recycler.adapter = adapter
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val manager = recyclerView.layoutManager as GridLayoutManager
                // Example: with 3 columns and 30 items, more is requested once item 27 is visible.
                // The check runs on every scroll event, upward ones included, so loadDramas can be
                // called several times before a page arrives.
                if (manager.findLastVisibleItemPosition() >= adapter.itemCount - columns) {
                    presenter.loadDramas(category, false)
                }
            }
        })
    }

    override fun p() {
        presenter.loadDramas(category, true)
    }

    /**
     * A refresh clears the grid before appending, so the first page replaces the old items;
     * hasMore is not read here.
     */
    override fun showDramaPage(refresh: Boolean, hasMore: Boolean, list: List<DPDrama>) {
        if (refresh) adapter.clearItems()
        adapter.addItems(list)
    }

    override fun showPendants(list: List<IPendantView>, toRefresh: List<IRefreshable>) {
    }

    override fun showCategories(list: List<String>) {
    }

    override fun showDramas(list: List<DPDrama>) {
    }

    override fun getActivity(): Activity = v()
}
