/*
 * Builds a reward dialog body. The init block inflates one layout into this FrameLayout, and each
 * setter finds a child by id, fills it and usually makes it visible. showExpressAd adds a native
 * express ad only when expressRit is set and the measured dialog stays within two thirds of the
 * screen height. loadExpressAd then requests the ad and attaches it only if its aspect ratio
 * passes a screen-based test. Call the content setters before showExpressAd, because the height
 * check measures whatever content is present at that moment.
 */
package com.bytedance.ug.sdk.luckycat.impl.dialog

import android.app.Activity
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.bytedance.ug.sdk.detect.ui.widget.ScreenUtils
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.ad.AdListener
import com.alralin.nounsdk.proguard.ad.ExcitingAdLoader

class CommonDialogView(
    val activity: Activity,
    val enterFrom: String,
    val expressRit: String? = null,
    attrs: AttributeSet? = null,
) : FrameLayout(
    activity, attrs
) {
    init {
        // Inflated with a null parent, so the XML root's layout params are ignored and addView
        // applies FrameLayout defaults.
        val dialogView = LayoutInflater.from(activity)
            .inflate(R.layout.alralin_luckycat_common_dialog_layout, null, false)
        addView(dialogView)
    }

    fun setTopTitle(topTitle: String) {
        val topTitleView = findViewById<TextView>(R.id.textview_top_title)
        topTitleView.isVisible = true
        topTitleView.text = topTitle
    }

    fun setTopDrawable(resInt: Int) {
        val topDrawableView = findViewById<ImageView>(R.id.imageview_top_drawable)
        topDrawableView.isVisible = true
        topDrawableView.setBackgroundResource(resInt)
    }

    fun setTitle(title: String) {
        val titleView = findViewById<TextView>(R.id.textview_title)
        titleView.isVisible = true
        titleView.text = title
    }

    fun setHint(hint: String) {
        val hintView = findViewById<TextView>(R.id.textview_hint)
        hintView.isVisible = true
        hintView.text = hint
    }

    /**
     * Adds without clearing, so calling this twice stacks both views in the container.
     */
    fun setContent(view: View) {
        val contentView = findViewById<FrameLayout>(R.id.fl_container)
        contentView.addView(view)
    }

    fun setCloseClickListener(onClickListener: OnClickListener) {
        val closeView = findViewById<ImageView>(R.id.image_view_close)
        closeView.setOnClickListener(onClickListener)
    }

    /**
     * Unlike the other setters, this leaves visibility as the layout defines it.
     */
    fun setBtnText(btnText: String) {
        val btnTextView = findViewById<TextView>(R.id.btn_textview)
        btnTextView.text = btnText
    }

    fun setBtnIcon(resId: Int) {
        val btnIconView = findViewById<ImageView>(R.id.btn_icon)
        btnIconView.isVisible = true
        btnIconView.setBackgroundResource(resId)
    }

    fun setBtnOnClickListener(onClickListener: OnClickListener) {
        val btnlayoutView = findViewById<LinearLayout>(R.id.btn)
        btnlayoutView.setOnClickListener(onClickListener)
    }

    /**
     * Integer division drops the remainder: 5999 ms shows 5 and 999 ms shows 0.
     */
    fun setCountDown(time: Long) {
        val countDownTv = findViewById<TextView>(R.id.tv_countdown)
        countDownTv.isVisible = true
        countDownTv.text = "${time / 1000}秒后自动领取"
    }

    fun showExpressAd() {
        if (expressRit.isNullOrEmpty()) {
            return
        }
        // UNSPECIFIED specs let fl_dialog take its full natural height, unbounded by the screen,
        // so the check below sees the real content size.
        val w = View.MeasureSpec
            .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val h = View.MeasureSpec
            .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        this@CommonDialogView.findViewById<LinearLayout>(R.id.fl_dialog).measure(w, h)
        val height = this@CommonDialogView.findViewById<LinearLayout>(R.id.fl_dialog).measuredHeight
        // Example: on a 2400 px tall screen the limit is 1600 px, so a 1700 px dialog returns here
        // and the ad container stays hidden.
        if (ScreenUtils.getScreenHeight(activity) * 2f / 3 < height) {
            // 内容布局高度超出 2/3 弹窗不展示广告
            return
        }
        val expressFlContainer = findViewById<FrameLayout>(R.id.fl_express_ad)
        expressFlContainer.isVisible = true
        loadExpressAd()
    }

    private fun loadExpressAd() {
        // The request asks for the full screen width and passes height 0. expressRit is non-empty
        // here because showExpressAd, the only caller, returns earlier otherwise.
        ExcitingAdLoader.requestNativeExpressAd(
            activity,
            ExcitingAdLoader.NativeExpressAdRequest(
                rit = expressRit!!,
                width = ScreenUtils.getScreenWidth(
                    activity,
                ),
                height = 0,
                enterFrom = enterFrom,
            ),
            object : AdListener {
                // The test reads screenW / screenH / 3 <= adW / adH. Example: a 1080x2400 screen
                // gives 0.15, so a 1080x400 ad (2.7) is added and a 300x2400 ad (0.125) is
                // dropped.
                override fun onAdRendered(ad: View, width: Float, height: Float) {
                    // 广告宽高比不小于屏幕宽高比的 1/3 时才展示
                    if (ScreenUtils.getScreenWidth(activity) * 1.0 /
                        ScreenUtils.getScreenHeight(
                            activity,
                        ) / 3 <= width / height
                    ) {
                        val expressFlContainer = findViewById<FrameLayout>(R.id.fl_express_ad)
                        val layoutParams = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                        )
                        // Bottom gravity pins the ad to the container's lower edge at full width.
                        layoutParams.gravity = Gravity.BOTTOM
                        expressFlContainer.addView(ad, layoutParams)
                    }
                }

                // Clears the ad container entirely, including any ad added in onAdRendered.
                override fun onAdClosed() {
                    val expressFlContainer = findViewById<FrameLayout>(R.id.fl_express_ad)
                    expressFlContainer.removeAllViews()
                }
            },
        )
    }
}
