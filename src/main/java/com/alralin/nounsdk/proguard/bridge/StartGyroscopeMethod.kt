/*
 * Handles luckycatStartGyroscope by finding the gyroscope through the WebView's context and
 * handing it and a listener to the shared WebViewHolder. The listener pushes each reading to the
 * page as a luckycatGyroscopeChange event through JsBridge. The bridge call reports success
 * straight after that hand-off.
 */
package com.alralin.nounsdk.proguard.bridge

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.webkit.WebView
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge
import gyroscope.WebViewHolder
import org.json.JSONObject
import java.lang.ref.WeakReference

/** Sends the gyroscope's x, y, z to the page every "interval" ms until luckycatStopGyroscope. */
class StartGyroscopeMethod : XCoreBridgeMethod() {
    override fun getName() = "luckycatStartGyroscope"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val webView = contextProviderFactory?.provideInstance(WebView::class.java) ?: run {
            onFailure(callback, 0, "webview not provided in host")
            return
        }
        val manager = webView.context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // A device without a gyroscope gets failure code 0, and nothing is handed to the holder.
        val sensor = manager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) ?: run {
            onFailure(callback, 0, "gyroscope not supported")
            return
        }
        // A missing, non-numeric, zero or negative value falls back to 200; e.g. "50" stays 50,
        // while "-5" or "abc" become 200.
        val interval = params.getString("interval").toIntOrNull()?.takeIf { it > 0 } ?: 200
        // The listener keeps the WebView only weakly, so it does not keep a discarded page alive;
        // readings that arrive after the page is collected are dropped.
        val ref = WeakReference(webView)
        WebViewHolder.instance.startGyroscope(ref, sensor, object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent) {
                // The first three sensor values become the event's x, y and z.
                val data = JSONObject().put("x", event.values[0]).put("y", event.values[1]).put("z", event.values[2])
                ref.get()?.let { JsBridge.sendEvent("luckycatGyroscopeChange", data, it) }
            }

            override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
        }, interval * 1000)
        onSuccess(callback, mutableMapOf(), "success")
    }
}
