/*
 * Exposes a bridge call that shows a screen ad over the host activity. handle needs a context, a
 * webview and an activity from the host and fails with code 0 if any is missing. It then passes
 * ScreenAdManager the activity, a PopupCallback and the path of the page currently loaded. The
 * callback's show result becomes the bridge reply.
 */
package com.alralin.nounsdk.proguard.bridge

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.callback.IViewListener
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.core.PopupCallback
import com.alralin.nounsdk.proguard.core.ScreenAdManager

class ShowScreenAdMethod : XCoreBridgeMethod() {

    override fun getName(): String = "luckycatShowScreenAd"

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("js-bridge", "$name called with params $params")
        // The context is checked for presence only and is not used afterwards.
        contextProviderFactory?.provideInstance(Context::class.java) ?: kotlin.run {
            onFailure(callback, 0, "context not provided in host")
            return
        }
        val targetWebView = contextProviderFactory?.provideInstance(IViewListener::class.java)?.webview
            ?: kotlin.run {
                onFailure(callback, 0, "webview not provided in host")
                return
            }
        val activity = contextProviderFactory?.provideInstance(Activity::class.java)
            ?: kotlin.run {
                onFailure(callback, 0, "activity not provided in host")
                return
            }

        // Only onShowSuccess and onShowFail answer the caller; the ad show and close events are
        // ignored.
        ScreenAdManager.instance
            .showScreenAd(
                activity,
                object : PopupCallback {
                    override fun onShowSuccess() {
                        onSuccess(callback, mutableMapOf(), "success")
                    }

                    override fun onShowFail(code: Int, msg: String) {
                        // The failure code and message from ScreenAdManager are passed to the
                        // caller unchanged.
                        onFailure(callback, code, msg)
                    }

                    override fun onAdShow() {

                    }

                    override fun onAdClose() {

                    }
                },
                getPathFromUrl(targetWebView.url),
            )

    }

    /**
     * Keeps only the path part of the URL: a page whose URL ends in /task/home?x=1 gives
     * /task/home, without host or query. Any exception from parsing, including a null URL, yields
     * null.
     */
    private fun getPathFromUrl(url: String?): String? {
        return try {
            Uri.parse(url).path
        } catch (e: Exception) {
            null
        }
    }


}
