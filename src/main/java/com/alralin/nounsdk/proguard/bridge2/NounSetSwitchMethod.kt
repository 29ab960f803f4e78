/*
 * Handles the "nounSetSwitch" bridge call, which turns one switch on or off. The call's "data" map
 * must carry a "key" naming the switch and a boolean "state". Each known key stores the state in
 * LocalSettings, and two of them also pass it to an SDK. The caller gets an empty map on success,
 * or failure code 0 with a message.
 */
package com.alralin.nounsdk.proguard.bridge2

import ads.detect.AdSdkDetector
import app.settings.LocalSettings
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.pangrowth.reward.utils.a_2
import com.bytedance.sdk.dp.DPUpdate
import com.ss.union.game.sdk.ad.ad_mediation.ThrottledMediationAdService

class NounSetSwitchMethod:XCoreBridgeMethod(){
    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        try {
            val data = params.getMap("data")
            // A missing "data" map leaves dataJson null, so the call falls through to the "data
            // empty" failure below.
            val dataJson = if (data == null) null else XReadableJSONUtils.xReadableMapToJSONObject(data)
            if(dataJson != null && dataJson.has("state") && dataJson.has("key")) {
                // optBoolean yields false for any value it cannot read as a boolean, so a
                // malformed "state" turns the switch off rather than failing.
                var bRec = dataJson.optBoolean("state")
                when (dataJson.optString("key")) {
                    "personal_dp" -> {
                        LocalSettings.personalSwitchDp = bRec
                        // The value passed to DPUpdate is read back from LocalSettings after being
                        // stored there.
                        DPUpdate.setPersonalRec(LocalSettings.personalSwitchDp)
                    }
                    "personal_ad" -> {
                        LocalSettings.personalSwitchAd = bRec

                        // OHAYOO and MEDIATION both forward the switch to
                        // ThrottledMediationAdService. For any other detected type the switch is
                        // only stored locally.
                        when(AdSdkDetector.getType()){
                            a_2.OHAYOO -> ThrottledMediationAdService.getInstance().configPersonalAdsSwitchIsOn(bRec)
                            a_2.MEDIATION -> ThrottledMediationAdService.getInstance().configPersonalAdsSwitchIsOn(bRec)
                            else -> {}
                        }
                    }
                    "auto_unlock_consume" -> {
                        LocalSettings.autoUnlockConsume = bRec
                    }
                    else -> {
                        // An unknown key gets the same "data empty" message, and the early return
                        // skips onSuccess.
                        onFailure(callback, 0, "data empty")
                        return
                    }
                }
                // Success always carries an empty, insertion-ordered map as its payload.
                val map: MutableMap<String, Any> = LinkedHashMap()
                onSuccess(callback, map, "success")
            }else{
                onFailure(callback, 0, "data empty")
            }
        } catch (e: Throwable) {
            // Any Throwable, including one thrown by the SDK calls, is reported as code 0 with its
            // toString(). A setting assigned before the throw stays stored.
            onFailure(callback, 0, e.toString())
        }
    }

    override fun getName(): String {
        return "nounSetSwitch"
    }
}
