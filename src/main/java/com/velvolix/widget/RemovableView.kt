/*
 * Shows a round yellow badge with centred bold text that starts at the screen's right edge, 200dp
 * from the top, and can be dragged within its parent. On DOWN, onTouchEvent records the parent's
 * size and window top. On MOVE it shifts the view by finger deltas while the finger stays inside
 * those bounds. On UP it slides the view with a bounce to the nearer side, if the gesture became a
 * drag. Gestures that never became a drag fall through to normal click handling, which invokes
 * clickCallback.
 */
package com.velvolix.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import com.velvolix.utils.dpToPx
import kotlin.math.sqrt

@SuppressLint("ViewConstructor")
class RemovableView(
    mContext: Context,
    showText: String = "猪",
    clickCallback: (() -> Unit)? = null
) : FrameLayout(mContext) {
    /**
     * These bounds are cached from the parent on each ACTION_DOWN and stay 0 until the first
     * touch. MOVE compares raw screen coordinates against them.
     */
    private var parentWidth = 0
    private var parentHeight = 0
    private var parentTop = 0

    fun createBackground(radius: Int, color: Int = Color.WHITE): GradientDrawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        gradientDrawable.gradientType = GradientDrawable.RECTANGLE
        gradientDrawable.cornerRadius = radius.toFloat()
        gradientDrawable.setColor(color)
        return gradientDrawable
    }

    init {
        val viewSize = 40f.dpToPx()
        // A corner radius of half the size makes the square a circle, for example 40dp wide with a
        // 20dp radius.
        background = createBackground(viewSize / 2, Color.parseColor("#F9E27E"))
        layoutParams = ViewGroup.LayoutParams(viewSize, viewSize)

        val textView = TextView(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
            }
            textSize = 18f
            text = showText
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(Color.BLACK)
        }
        addView(textView)

        // The listener reads the clickCallback property at click time, so a later
        // setOnSureClickListener takes effect without registering a new listener.
        setOnClickListener {
            this.clickCallback?.invoke()
        }

        // View.x is relative to the parent, so this places the view at the right edge of the
        // screen width; it matches the parent's edge only when the parent spans the screen.
        x = (context.resources.displayMetrics.widthPixels - viewSize).toFloat()
        y = 200f.dpToPx().toFloat()
        id = VIEW_ID
    }

    //点击监听
    var clickCallback: (() -> Unit)? = clickCallback

    private var lastRawX = 0f
    private var lastRawY = 0f
    private var downRawX = 0f
    private var downRawY = 0f

    //是否处于拖拽操作
    private var dragging = true

    open fun onRemove() {
    }

    /**
     * Returning true whatever super returned keeps the view receiving the rest of each gesture
     * after DOWN.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        super.dispatchTouchEvent(event)
        return true
    }

    //可以使用吸附效果
    private val snapToEdge: Boolean = true

    private val draggable = true

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (draggable) {
            val rawX = ev.rawX
            val rawY = ev.rawY
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    dragging = false
                    lastRawX = rawX
                    lastRawY = rawY
                    downRawX = rawX
                    downRawY = rawY
                    // Size and window position are captured once per gesture, so a parent resized
                    // since the last touch is measured afresh.
                    val parent: ViewGroup? = parent as? ViewGroup
                    if (parent != null) {
                        val loc = IntArray(2)
                        parent.getLocationInWindow(loc)
                        parentHeight = parent.measuredHeight
                        parentWidth = parent.measuredWidth
                        parentTop = loc[1]
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    // Only follow the finger while it stays inside the parent's bounds
                    if (rawX >= 0 && rawX <= parentWidth &&
                        rawY >= parentTop && rawY <= parentTop + parentHeight
                    ) {
                        val deltaX = rawX - lastRawX
                        val deltaY = rawY - lastRawY
                        // The distance is measured from the DOWN point, so many small steps still
                        // add up to a drag once they cover 2 pixels. The view still follows the
                        // finger either way.
                        if (!dragging) {
                            val totalX = rawX - downRawX
                            val totalY = rawY - downRawY
                            // For example, moves of 1 and then 1.5 pixels to the right total 2.5
                            // pixels from DOWN, which sets dragging.
                            dragging = sqrt(
                                (totalX * totalX + totalY * totalY).toDouble()
                            ) >= 2
                        }
                        val newX = x + deltaX
                        val newY = y + deltaY
                        // Clamping keeps the view inside the parent. With parentWidth 1080 and
                        // width 120, a newX of 1000 becomes 960 and a newX of -5 becomes 0.
                        val maxX = parentWidth - width.toFloat()
                        val maxY = parentHeight - height.toFloat()
                        val clampedX = if (newX < 0) 0f else newX.coerceAtMost(maxX)
                        val clampedY = if (newY < 0) 0f else newY.coerceAtMost(maxY)
                        x = clampedX
                        y = clampedY
                        lastRawX = rawX
                        lastRawY = rawY
                    }
                }

                MotionEvent.ACTION_UP -> {
                    if (snapToEdge && dragging) {
                        // The snap target comes from comparing the last finger X with half the
                        // parent width. With width 1080, a release at 600 goes to parentWidth -
                        // width and one at 400 goes to 0. lastRawX is reused to hold this target.
                        lastRawX = if (lastRawX > parentWidth shr 1) {
                            (parentWidth - width).toFloat()
                        } else {
                            0f
                        }
                        animate().setInterpolator(BounceInterpolator()).setDuration(500)
                            .x(lastRawX)
                            .start()
                    }
                }
            }
        }
        // dragging is reset only on the next DOWN. So a drag's UP is consumed here and triggers no
        // click, while other events go to super for press and click handling.
        return if (dragging) dragging else super.onTouchEvent(ev)
    }

    /**
     * Replaces the callback run on click, which has the same effect as assigning clickCallback
     * directly.
     */
    fun setOnSureClickListener(click: () -> Unit) {
        clickCallback = click
    }

    companion object {
        /**
         * This fixed ID is assigned in init, so every instance shares it.
         */
        const val VIEW_ID = 0x1234
    }

}
