/*
 * Handles the luckycatTryInitPedometerSDK bridge call, which needs an Activity from the host and
 * reports the pedometer permission state. The checks run in a fixed order. First, a missing
 * ACTIVITY_RECOGNITION permission that JsPedometerHelper says was already requested ends the call
 * at once. Next, an initialized PedometerSdkState reports either authorized or denied. Otherwise
 * PedometerSdkState.requestPermission shows a dialog built through PermissionDialogConfig, and the
 * listener's onComplete sends the status. Every reply goes through JsPedometerHelper.sendStatus
 * with a code, three Boolean flags and a message.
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
import com.alralin.nounsdk.proguard.permission.PermissionDialogConfig
import dialog.PermissionDialogButtons
import dialog.PermissionDialogContent
import dialog.PermissionDialogTitle
import listener.PermissionCallback
import pedometer.PedometerSdkState

class TryInitPedometerSdkMethod : XCoreBridgeMethod() {
    override fun getName(): String = "luckycatTryInitPedometerSDK"

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("js-bridge", "${getName()} called with params $params")
        // An Activity rather than a plain Context is requested, because hasPermission,
        // isPermissionRequested and requestPermission below all receive it.
        val activity = contextProviderFactory?.provideInstance(Activity::class.java)
        if (activity == null) {
            onFailure(callback, 0, "activity not provided in host")
            return
        }
        val permission = Manifest.permission.ACTIVITY_RECOGNITION
        // Both conditions must hold: the permission is not held and a request was already made. In
        // that case the call replies with all three flags false and returns without prompting.
        if (!LuckyCatConfigManager.getInstance().hasPermission(activity, permission) &&
            JsPedometerHelper.isPermissionRequested(activity)
        ) {
            JsPedometerHelper.sendStatus(
                this,
                callback,
                JsPedometerHelper.alreadyGrantedCode(),
                false,
                false,
                false,
                JsPedometerHelper.alreadyGrantedMessage()
            )
            return
        }
        // For an initialized SDK the second and third flags are always true; only the first flag,
        // the code and the message differ between authorized and denied.
        if (PedometerSdkState.isInitialized()) {
            if (PedometerSdkState.isAuthorized()) {
                JsPedometerHelper.sendStatus(
                    this,
                    callback,
                    JsPedometerHelper.grantedCode(),
                    true,
                    true,
                    true,
                    JsPedometerHelper.grantedMessage()
                )
            } else {
                JsPedometerHelper.sendStatus(
                    this,
                    callback,
                    JsPedometerHelper.deniedCode(),
                    false,
                    true,
                    true,
                    JsPedometerHelper.deniedMessage()
                )
            }
            return
        }
        // Not initialized yet: report the status once the permission flow has finished
        PedometerSdkState.requestPermission(
            activity,
            PermissionDialogConfig.PermissionDialogBuilder()
                .content(PermissionDialogContent())
                .title(PermissionDialogTitle())
                .buttons(PermissionDialogButtons())
                .listener(object : PermissionCallback {
                    override fun onComplete() {
                        // Authorization is read again when the flow completes, so the reply
                        // reflects the state after the dialog. The granted reply here uses
                        // grantedMessageAfterPrompt instead of grantedMessage, while a denial
                        // reuses the same code, flags and message as the initialized case.
                        if (PedometerSdkState.isAuthorized()) {
                            JsPedometerHelper.sendStatus(
                                this@TryInitPedometerSdkMethod,
                                callback,
                                JsPedometerHelper.grantedCode(),
                                true,
                                true,
                                true,
                                JsPedometerHelper.grantedMessageAfterPrompt()
                            )
                        } else {
                            JsPedometerHelper.sendStatus(
                                this@TryInitPedometerSdkMethod,
                                callback,
                                JsPedometerHelper.deniedCode(),
                                false,
                                true,
                                true,
                                JsPedometerHelper.deniedMessage()
                            )
                        }
                    }
                })
                .build()
        )
    }
}
