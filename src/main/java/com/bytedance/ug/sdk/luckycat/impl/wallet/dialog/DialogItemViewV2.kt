/*
 * An option tile showing a notice and an amount, with selected and unselected looks. bindData
 * fills both texts and always resets the tile to unselected. The caller then calls
 * applySelectedStyle on the chosen tile, since the class keeps no record of which style is
 * applied. Both style methods swap the root and title backgrounds, set the notice color, and show
 * or hide the fl_select marker.
 */
package com.bytedance.ug.sdk.luckycat.impl.wallet.dialog

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alralin.nounsdk.noun_lite.R

class DialogItemViewV2 @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attributeSet) {
    init {
        addView(LayoutInflater.from(context).inflate(R.layout.alralin_wallet_witdraw_itemview_v2, null, false))
    }

    private var title: String = ""

    private var viewCache: HashMap<Int, View>? = null

    // Looks up a child view by id, caching the result.
    fun findCachedView(id: Int) = viewCache.let {

        // Creates the cache on first lookup. Each id is then searched with findViewById only until
        // a view is stored for it.
        val cache = if (it == null) {
            val map = HashMap<Int, View>()
            viewCache = map
            map
        } else {
            it
        }

        val view = cache[id]
        if (view == null) {
            val v = findViewById<View>(id)
            cache[id] = v
            v
        } else {
            view
        }
    }

    fun bindData(
        title: String,
        subTitle: String,
    ) {
        this.title = title
        findCachedView(R.id.tv_notice).let {
            // Nullable casts here skip a missing view. The style methods cast without null checks
            // and throw if a view is absent.
            it as TextView?
            it?.text = title
        }

        findCachedView(R.id.tv_amount).let {
            it as TextView?
            it?.text = subTitle
        }
        applyUnselectedStyle()
        requestLayout()
    }

    fun applySelectedStyle() {
        findCachedView(R.id.tv_notice).let {
            it as TextView
            it.setTextColor(Color.WHITE)
        }

        findCachedView(R.id.root).let {
            it as FrameLayout
            it.background = context.getDrawable(R.drawable.alralin_wallet_withdraw_item_bg_v2)
        }

        findCachedView(R.id.rl_title).let {
            it as RelativeLayout
            it.background = context.getDrawable(R.drawable.alralin_wallet_withdraw_item_inner_bg_v2)
        }

        findCachedView(R.id.fl_select).let {
            it as FrameLayout
            it.visibility = View.VISIBLE
        }
    }

    fun applyUnselectedStyle() {
        findCachedView(R.id.tv_notice).let {
            it as TextView
            it.setTextColor(Color.parseColor("#FF274D"))
        }

        findCachedView(R.id.root).let {
            it as FrameLayout
            it.background = context.getDrawable(R.drawable.alralin_wallet_withdraw_item_bg_v2_unselected)
        }

        findCachedView(R.id.rl_title).let {
            it as RelativeLayout
            it.background = context.getDrawable(R.drawable.alralin_wallet_withdraw_item_inner_bg_v2_unselect)
        }

        findCachedView(R.id.fl_select).let {
            it as FrameLayout
            // INVISIBLE keeps the marker's space, so the tile's size does not change between the
            // two states.
            it.visibility = View.INVISIBLE
        }
    }

}
