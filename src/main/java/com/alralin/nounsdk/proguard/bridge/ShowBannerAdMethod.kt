/*
 * Handles luckycatShowBannerAd: it takes the host's Activity, sizes the ad to the content view's
 * width, and asks the configured ad service for the express ad. The reply is sent when the SDK
 * reports a render or an error; the rendered view is kept so a close can remove it.
 */
package com.alralin.nounsdk.proguard.bridge

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.callback.INativeExpressAdCallback

/** Shows the express ad "ad_rit" as a banner at the bottom of the page until it is closed. */
class ShowBannerAdMethod : XCoreBridgeMethod() {
    override fun getName() = "luckycatShowBannerAd"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val activity = contextProviderFactory?.provideInstance(Activity::class.java) ?: run {
            onFailure(callback, 0, "activity not provided in host")
            return
        }
        val rit = params.getString("ad_rit")
        val root = activity.findViewById<ViewGroup>(android.R.id.content)
        // Before layout the content view's width is 0, so e.g. a 0-wide root on a 1080-pixel
        // screen asks for 1080.
        val width = root.width.takeIf { it > 0 } ?: activity.resources.displayMetrics.widthPixels
        val ads = LuckyCatConfigManager.getInstance().adConfig ?: run {
            onFailure(callback, 0, "reward sdk not started")
            return
        }
        ads.startNativeExpressAd(activity, rit, width, 0, object : INativeExpressAdCallback {
            private var banner: View? = null

            override fun onAdLoadError(code: Int, msg: String?) = onFailure(callback, code, msg.orEmpty())

            override fun onAdRenderError(code: Int, msg: String?) = onFailure(callback, code, msg.orEmpty())

            override fun onAdRendered(adView: View, width: Float, height: Float) {
                banner = adView
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; Gravity.BOTTOM pins
                // the banner to the bottom of the content frame.
                root.addView(adView, FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM))
                onSuccess(callback, mutableMapOf(), "success")
            }

            override fun onAdShow() {}

            override fun onAdClick() {}

            override fun onAdClosed() {
                // A close before rendering finds banner null and removes nothing.
                banner?.let { root.removeView(it) }
            }
        })
    }
}
