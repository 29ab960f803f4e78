/*
 * Handles "luckycatIsNeedPrivacyPolicy" by showing the privacy dialog on the host Activity through
 * PrivacyDialogHelper and turning the user's choice into the bridge reply.
 */
package com.alralin.nounsdk.proguard.bridge

import android.app.Activity
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.privacy.PrivacyDialogActivity
import com.bytedance.ug.sdk.luckycat.impl.privacy.PrivacyDialogHelper
import com.bytedance.ug.sdk.luckycat.utils.Logger

public class IsNeedPrivacyPolicyMethod : XCoreBridgeMethod() {
    override fun getName(): String {
        return "luckycatIsNeedPrivacyPolicy"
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
        // No reply is sent here, because handle returns at once. The listener answers later:
        // success on agree, and a "disagree" failure on disagree. Until one of those runs, the
        // call has no answer.
        PrivacyDialogHelper.show(activity,
            object : PrivacyDialogActivity.PrivacyDialogListener {
                override fun onAgree() {
                    onSuccess(callback, mutableMapOf(), "success")
                }

                override fun onDisagree() {
                    onFailure(callback, 0, "disagree")
                }
            })

    }


}
