/*
 * Forms the base of a task pendant: it inflates the pendant layout, sends each click to
 * onPendantClick and then reportClick, and prepares a reflection animator for the reflect view.
 * Subclasses supply the title text, background and color, the icon and its bottom margin, and
 * optional extra content through the abstract and open hooks. update reads them all and restyles
 * the views, so it must be called again whenever those values change.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.PendantComponent
import com.bytedance.ug.sdk.luckycat.impl.widget.RedReflectView
import com.bytedance.ug.sdk.luckycat.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.shine.Shinable

abstract class StatusPendantView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs), PendantComponent, Shinable {

    protected val animator: ValueAnimator
    init {
        addView(
            LayoutInflater.from(context).inflate(R.layout.alralin_pendant_ad_process, null, false)
        )
        setOnClickListener {
            onPendantClick()
            reportClick()
        }
        this.findViewById<RedReflectView>(R.id.reflect)
            .setRoundRadius(UIUtils.dip2Px(context, 6f))
        // Prepared but not started here (shine starts it); it moves the reflection progress from 0 to 1 over 1200
        // ms.
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(1200).apply {
            addUpdateListener {
                // The view is looked up on every frame, and the safe calls make a missing reflect
                // view a no-op.
                findViewById<RedReflectView>(R.id.reflect)?.setProgres(it.animatedValue as Float)
                findViewById<RedReflectView>(R.id.reflect)?.invalidate()
            }
        }
        bindReporter(this)
    }


    abstract fun onPendantClick(): Unit

    /**
     * getTitle, getTitleBackground and getTitleColor are read afresh on each update call.
     */
    abstract fun getTitle(): String

    abstract fun getIconMarginInPix(): Int

    abstract fun getTitleBackground(): Drawable

    abstract fun getTitleColor(): Int

    abstract fun layoutIcon(icon: ImageView)

    abstract fun refreshExtra()

    /**
     * Defaults to false, so refreshExtra runs only in subclasses that override this.
     */
    open fun hasExtra(): Boolean = false


    open fun update() {
        findViewById<TextView>(R.id.tv_title)?.text = getTitle()
        findViewById<TextView>(R.id.tv_title)?.background = getTitleBackground()
        findViewById<TextView>(R.id.tv_title)?.textSize = 11.0f
        findViewById<TextView>(R.id.tv_title)?.typeface = Typeface.DEFAULT_BOLD
        findViewById<TextView>(R.id.tv_title)?.setTextColor(getTitleColor())

        if (hasExtra()) {
            refreshExtra()
        }
        val icon = findViewById<ImageView>(R.id.iv_icon)
        // Any layout params set inside layoutIcon are replaced below. The new ones assume the
        // icon's parent is a RelativeLayout and pin the icon to the top, centred, with
        // getIconMarginInPix pixels of bottom margin.
        layoutIcon(icon)
        val layoutParam = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL)
        layoutParam.setMargins(0, 0, 0, getIconMarginInPix())
        findViewById<ImageView>(R.id.iv_icon).layoutParams = layoutParam
        requestLayout()
    }
}
