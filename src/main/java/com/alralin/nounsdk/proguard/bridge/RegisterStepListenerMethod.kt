/*
 * Handles "luckycatRegisterStepListener". It needs an Activity and a WebView from the host, and it
 * registers at most one step listener with PedometerSdkState for each method instance. After
 * registration, each step change is pushed to the page as a "luckycatCurrentStepChange" event
 * through JsBridge.sendEvent. The reply carries the current count: success when the pedometer is
 * supported, and a "not support" failure otherwise.
 */
package com.alralin.nounsdk.proguard.bridge

import android.app.Activity
import android.webkit.WebView
import android.widget.Toast
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import pedometer.PedometerSdkState
import pedometer.StepListener
import org.json.JSONException
import org.json.JSONObject
import java.lang.ref.WeakReference

class RegisterStepListenerMethod : XCoreBridgeMethod() {
    /**
     * Set on the first call and never cleared here, so later calls reuse the same listener instead
     * of adding duplicates.
     */
    private var stepListener: StepListener? = null
    private var webViewRef: WeakReference<WebView>? = null

    override fun getName(): String {
        return "luckycatRegisterStepListener"
    }

    /**
     * Builds {"code":1,"data":{"count":n},"message":"success"} and drops any exception thrown
     * while building or sending.
     */
    private fun sendStepEvent(count: Int, webView: WebView) {
        try {
            val param = JSONObject()
            param.put("code", 1)
            val warpData = JSONObject()
            warpData.put("count", count)
            param.put("data", warpData)
            param.put("message", "success")
            JsBridge.sendEvent("luckycatCurrentStepChange", param, webView)
        } catch (e: Exception) {
        }
    }

    override fun handle(params: XReadableMap, callback: Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")

        val providerFactory = contextProviderFactory ?: kotlin.run {
            onFailure(callback, 0, "activity not provided in host")
            return
        }
        val activity =
            providerFactory.provideInstance(Activity::class.java) as? Activity ?: kotlin.run {
                onFailure(callback, 0, "activity not provided in host")
                return
            }
        val providerFactory2 = contextProviderFactory ?: kotlin.run {
            onFailure(callback, 0, "webview not provided in host")
            return
        }
        val webViewValue =
            providerFactory2.provideInstance(WebView::class.java) ?: kotlin.run {
                onFailure(callback, 0, "webview not provided in host")
                return
            }
        val webView = webViewValue as WebView

        // Replaced on every call, even when the listener already exists. This retargets the
        // existing listener to the newest WebView, and events stop once that WebView is
        // garbage-collected.
        webViewRef = WeakReference(webView)
        if (stepListener == null) {
            val listener = object : StepListener {
                override fun onStepChanged(stepCount: Int) {
                    val target = webViewRef?.get() ?: return
                    sendStepEvent(stepCount, target)
                    Logger.d(
                        "js-bridge",
                        "当前步数：$stepCount"
                    )
                }
            }
            stepListener = listener
            PedometerSdkState.addListener(listener)
        }
        val map: MutableMap<String, Any> = LinkedHashMap()
        try {
            map["count"] = PedometerSdkState.getStepCount()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val configManager = LuckyCatConfigManager.getInstance()
        // The toast appears only when walking is enabled in the config, while the reply below
        // depends only on pedometer support.
        if (configManager.isWalkEnabled) {
            Toast.makeText(
                activity,
                if (PedometerSdkState.isSupported()) "支持走路功能" else "不支持走路功能",
                Toast.LENGTH_SHORT
            ).show()
        }
        if (PedometerSdkState.isSupported()) {
            onSuccess(callback, map, "success")
        } else {
            onFailure(callback, 0, "not support", map)
        }
    }
}
