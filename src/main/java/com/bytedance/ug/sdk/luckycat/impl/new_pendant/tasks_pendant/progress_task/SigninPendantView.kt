/*
 * Daily sign-in pendant driven by a SigninDetailModel, with a fixed title, color and background
 * instead of status-dependent ones. The model's jump URL is prefetched when the view is
 * constructed and opened through SchemaRouter on click. The icon comes from the model's URL when
 * one is set, otherwise from a bundled drawable. Shine and refreshExtra do nothing, so this
 * pendant neither animates nor changes alpha.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant.progress_task

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.bytedance.ug.sdk.luckycat.impl.browser.WebPrefetchManager
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant.StatusPendantView
import com.bytedance.ug.sdk.luckycat.impl.view.SigninPendantEventCallback
import com.bytedance.ug.sdk.luckycat.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.host.HostBridge
import com.alralin.nounsdk.proguard.core.SchemaRouter
import signin.model.SigninDetailModel

class SigninPendantView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
    val model: SigninDetailModel
) : StatusPendantView(context, attrs, defStyleAttr, defStyleRes) {
    init {
        WebPrefetchManager.prefetch(model.pendantJumpUrl)
    }
    /**
     * Holds an optional event callback; in this class it is only set and read back through the
     * accessor pair below.
     */
    private var signinCallback: SigninPendantEventCallback? = null
    fun setSigninPendantEventCallback(callback: SigninPendantEventCallback?) {
        signinCallback = callback
    }
    fun getSigninPendantEventCallback(): SigninPendantEventCallback? = signinCallback

    override fun layoutIcon(iv: ImageView) {
        val defaultIcon = context.getDrawable(R.drawable.luckycat_signin_v3)
        // An empty pendantIconUrl skips the image load and shows the bundled sign-in icon
        // directly; otherwise that icon is passed to loadImage along with the URL.
        if (model.pendantIconUrl.length > 0) {
            // 图标
            HostBridge.getInstance().loadImage(
                model.pendantIconUrl,
                iv,
                defaultIcon
            )
        } else {
            iv.setImageDrawable(defaultIcon)
        }
    }

    override fun getTitleBackground(): Drawable {
        return context.resources.getDrawable(R.drawable.alralin_pendant_bg_available)
    }

    override fun getTitle(): String {
        return "每日签到"
    }

    override fun getTitleColor(): Int {
        return Color.parseColor("#EE342A")
    }

    override fun getPendantName(): String {
        return "sign_in"
    }

    override fun refreshExtra() {
    }

    override fun getIconMarginInPix(): Int {
        return UIUtils.dip2Px(context, -5f).toInt()
    }

    override fun shine() {
    }

    override fun onPendantClick() {
        SchemaRouter.getInstance().openSchema(context, model.pendantJumpUrl)
    }

    private var viewCache4: HashMap<Int, View>? = null
    /**
     * Lazy per-id view cache kept in this class's own map, which is created on the first lookup.
     */
    override fun findCachedView(id: Int): View? {
        val map = viewCache4 ?: HashMap<Int, View>().also {
            viewCache4 = it
        }
        return map.getOrPut(id) { findViewById(id) }
    }
}
