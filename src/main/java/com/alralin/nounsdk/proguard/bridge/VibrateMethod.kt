/*
 * Handles luckycatVibrate by running one vibration at the default amplitude and sending back the
 * duration that was actually used.
 */
package com.alralin.nounsdk.proguard.bridge

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod

/** Vibrates for "duration" ms (400 when not given). */
class VibrateMethod : XCoreBridgeMethod() {
    override fun getName() = "luckycatVibrate"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val context = contextProviderFactory?.provideInstance(Context::class.java) ?: run {
            onFailure(callback, 0, "context not provided in host")
            return
        }
        // The as? cast yields null instead of throwing, so a missing service and a device without
        // a vibrator motor both end in failure code 0.
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        if (vibrator == null || !vibrator.hasVibrator()) {
            onFailure(callback, 0, "no vibrator")
            return
        }
        // A missing, non-numeric, zero or negative duration falls back to 400 ms; e.g. "1000"
        // gives 1000 and "0" gives 400, and the reply's duration field reports that value.
        val duration = params.getString("duration").toLongOrNull()?.takeIf { it > 0 } ?: 400L
        vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE))
        onSuccess(callback, mutableMapOf<String, Any>("duration" to duration), "success")
    }
}
