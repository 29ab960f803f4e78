package gyroscope

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.webkit.WebView
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/** The gyroscope listeners started for pages, one per web view. */
class WebViewHolder private constructor() {
    private val listeners = WeakHashMap<WebView, SensorEventListener>()

    /** Listens to [sensor] for the page until it stops, replacing the page's earlier listener. */
    fun startGyroscope(ref: WeakReference<WebView>, sensor: Sensor, listener: SensorEventListener, delayUs: Int) {
        stopGyroscope(ref)
        val webView = ref.get() ?: return
        synchronized(listeners) { listeners[webView] = listener }
        (webView.context.getSystemService(Context.SENSOR_SERVICE) as SensorManager).registerListener(listener, sensor, delayUs)
    }

    fun stopGyroscope(ref: WeakReference<WebView>) {
        val webView = ref.get() ?: return
        val listener = synchronized(listeners) { listeners.remove(webView) } ?: return
        (webView.context.getSystemService(Context.SENSOR_SERVICE) as SensorManager).unregisterListener(listener)
    }

    companion object {
        val instance = WebViewHolder()
    }
}
