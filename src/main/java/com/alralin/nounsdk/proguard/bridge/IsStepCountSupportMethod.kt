/*
 * Answers a JavaScript query about step-counting support by checking three things in order: the
 * host activity, the activity-recognition permission and the pedometer SDK state. Each path ends
 * in one call, either onFailure when no activity is provided or
 * JsPedometerHelper.sendSupportResult with one of four outcomes: permission denied, SDK not ready,
 * supported or unsupported.
 */
package com.alralin.nounsdk.proguard.bridge

import android.Manifest
import android.app.Activity
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import pedometer.PedometerSdkState

class IsStepCountSupportMethod : XCoreBridgeMethod() {

    override fun getName(): String = "luckycatIsStepCountSupport"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        // The activity is needed only for the permission checks below; without one the call fails
        // with code 0 and goes no further.
        val activity = contextProviderFactory?.provideInstance(Activity::class.java) ?: run {
            onFailure(callback, 0, "activity not provided in host")
            return
        }
        if (!LuckyCatConfigManager.getInstance().hasPermission(activity, Manifest.permission.ACTIVITY_RECOGNITION)) {
            // A missing permission alone does not end the call. Only when it has already been
            // requested is the denied result sent; otherwise control falls through to the SDK
            // checks.
            if (JsPedometerHelper.isPermissionRequested(activity)) {
                JsPedometerHelper.sendSupportResult(
                    this,
                    callback,
                    JsPedometerHelper.permissionDeniedCode(),
                    false,
                    false,
                    false,
                    JsPedometerHelper.permissionDeniedMsg()
                )
                return
            }
        }
        // Readiness is checked before isStepSupported, so a not-ready SDK is reported without
        // asking about step support.
        if (!PedometerSdkState.isSdkReady()) {
            JsPedometerHelper.sendSupportResult(
                this,
                callback,
                JsPedometerHelper.sdkNotReadyCode(),
                false,
                true,
                false,
                JsPedometerHelper.sdkNotReadyMsg()
            )
            return
        }

        if (PedometerSdkState.isStepSupported()) {
            JsPedometerHelper.sendSupportResult(
                this,
                callback,
                JsPedometerHelper.supportedCode(),
                true,
                true,
                true,
                JsPedometerHelper.supportedMsg()
            )
        } else {
            JsPedometerHelper.sendSupportResult(
                this,
                callback,
                JsPedometerHelper.unsupportedCode(),
                false,
                true,
                true,
                JsPedometerHelper.unsupportedMsg()
            )
        }
    }
}
