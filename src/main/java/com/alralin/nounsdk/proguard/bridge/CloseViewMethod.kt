/*
 * Handles the "luckycatClose" bridge call, which needs both an Activity and an IViewListener from
 * the host's contextProviderFactory and fails if either is missing. The listener may intercept the
 * close, in which case only a "task tab close" success is returned. Otherwise the call answers
 * "browser close" and finishes the Activity unless it is already finishing or destroyed. Any
 * Throwable raised during these steps is turned into a failure carrying its text.
 */
package com.alralin.nounsdk.proguard.bridge

import android.app.Activity
import android.os.Build
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.callback.IViewListener

class CloseViewMethod : XCoreBridgeMethod() {

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        try {
            val contextProviderFactory = this.contextProviderFactory
            var activity: Activity? = null
            if (contextProviderFactory != null) {
                activity = contextProviderFactory.provideInstance(
                    Activity::class.java
                )
            }
            if (activity == null) {
                onFailure(callback, 0, "activity not provided in host")
                return
            }
            val contextProviderFactory2 = this.contextProviderFactory
            var viewListener: IViewListener? = null
            if (contextProviderFactory2 != null) {
                viewListener = contextProviderFactory2.provideInstance(
                    IViewListener::class.java
                )
            }
            if (viewListener == null) {
                onFailure(callback, 0, "viewListener not provided in host")

                return
            }
            // When the listener takes over the close, the Activity is left running.
            if (viewListener.interceptClose()) {
                onSuccess(callback, LinkedHashMap(), "task tab close")
                return
            }
            // Activity.isDestroyed exists only from API 17; on older devices it is treated as
            // false, which leaves isFinishing as the only guard.
            val isDestoryed = if (Build.VERSION.SDK_INT >= 17) {
                activity.isDestroyed
            } else {
                false
            }
            // Success is sent before finish() is called, so the response is dispatched before the
            // Activity starts finishing.
            onSuccess(callback, LinkedHashMap(), "browser close")
            // Skipping finish() on an Activity that is already finishing or destroyed keeps it
            // from being finished twice.
            if (!activity.isFinishing && !isDestoryed) {
                activity.finish()
            }
        } catch (e: Throwable) {
            onFailure(callback, 0, e.toString())
        }
    }

    override fun getName(): String {
        return "luckycatClose"
    }

}
