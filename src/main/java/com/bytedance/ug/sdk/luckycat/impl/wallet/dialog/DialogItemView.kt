/*
 * An option tile that inflates its own layout and fills it through bindData: title and amount
 * text, an optional tip tag that widens the container, and a disabled state shown by a cover view
 * and half opacity. applyRedStyle and applyGreenStyle recolor the root background, but both return
 * early once bindData has marked the tile disabled, so bindData must run first. Child views are
 * reached through findCachedView, which reuses a stored view per id.
 */
package com.bytedance.ug.sdk.luckycat.impl.wallet.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.ug.sdk.luckycat.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R

class DialogItemView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attributeSet) {
    private var disabled = false

    init {
        // With a null parent and attachToRoot false, the layout's root params are ignored and
        // addView gives it default FrameLayout params.
        addView(LayoutInflater.from(context).inflate(R.layout.alralin_wallet_witdraw_itemview, null, false))
    }

    private var title: String = ""

    private var viewCache: HashMap<Int, View>? = null

    // Looks up a child view by id, caching the result.
    fun findCachedView(id: Int) = viewCache.let {

        // The map is created on first lookup and then kept for the view's lifetime.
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
        tips: String,
        showTips: Boolean,
        disabled: Boolean
    ) {
        this.title = title
        this.disabled = disabled
        findCachedView(R.id.tv_level).let {
            it as TextView
            it.text = title
        }

        findCachedView(R.id.tv_amount).let {
            it as TextView
            it.text = subTitle
        }

        if (showTips) {
            // With a tip the container is 120 by 58 dp, otherwise 56 by 58 dp. Sizes go through
            // UIUtils.dip2Px and are truncated to whole pixels by toInt.
            val lp = FrameLayout.LayoutParams(UIUtils.dip2Px(context, 120f).toInt(), UIUtils.dip2Px(context, 58f).toInt())
            findCachedView(R.id.tv_tag).let {
                it as TextView
                it.text = tips
            }

            findCachedView(R.id.tv_tag).visibility = View.VISIBLE
            findCachedView(R.id.ll_container).let {
                it as LinearLayout
                it.layoutParams = lp
            }
        } else {
            val lp = FrameLayout.LayoutParams(UIUtils.dip2Px(context, 56f).toInt(), UIUtils.dip2Px(context, 58f).toInt())
            // INVISIBLE rather than GONE, so the hidden tag still takes up its space.
            findCachedView(R.id.tv_tag).visibility = View.INVISIBLE
            findCachedView(R.id.ll_container).let {
                it as LinearLayout
                it.layoutParams = lp
            }
        }
        (findCachedView(R.id.root) as FrameLayout).let {
            // The root background must be a GradientDrawable or this cast throws. Binding always
            // resets its color to green.
            val bg = it.background as GradientDrawable
            bg.setColor(Color.parseColor("#13C15A"))
        }
        // Disabled tiles show the cover at alpha 0.5 and also ignore later style calls.
        if (disabled) {
            findCachedView(R.id.tv_cover).visibility = View.VISIBLE
            alpha = 0.5f
        } else {
            findCachedView(R.id.tv_cover).visibility = View.INVISIBLE
            alpha = 1f
        }
        requestLayout()
    }

    fun applyRedStyle(isSpecial: Boolean) {
        if (disabled) return
        val fl: FrameLayout = findCachedView(R.id.root) as FrameLayout
        // mutate() gives this view its own drawable state, so the color change does not spread to
        // other users of the same drawable resource.
        val bg: GradientDrawable = fl.background.mutate() as GradientDrawable
        bg.setColor(Color.parseColor("#FF274D"))
    }

    fun applyGreenStyle() {
        if (disabled) return
        val fl: FrameLayout = findCachedView(R.id.root) as FrameLayout
        val bg: GradientDrawable = fl.background as GradientDrawable
        bg.setColor(Color.parseColor("#13C15A"))
    }
}
