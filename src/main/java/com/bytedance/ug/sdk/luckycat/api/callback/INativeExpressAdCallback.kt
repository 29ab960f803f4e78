/*
 * Follows one native express ad: a load or render failure with its code, the rendered view with
 * its size, then show, click and close.
 */
package com.bytedance.ug.sdk.luckycat.api.callback

import android.view.View

interface INativeExpressAdCallback {
    fun onAdLoadError(code: Int, msg: String?)
    fun onAdRenderError(code: Int, msg: String?)
    fun onAdRendered(adView: View, width: Float, height: Float)
    fun onAdShow()
    fun onAdClick()
    fun onAdClosed()
}
