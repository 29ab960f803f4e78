/*
 * Handles the "luckycatShowRewardVideoAd" bridge call, which asks
 * LuckyCatConfigManager.loadExcitingAd to show a rewarded ad. The request needs a host Activity, a
 * WebView from IViewListener, a "data" object and a non-empty ad_rit inside it. Once the load
 * starts, the call succeeds at once with is_new_version true. The ad's progress reaches the page
 * afterwards, not through the bridge callback, but as "rewardAdVideoStatusChange" events that
 * RewardVideoCallback pushes to that WebView with JsBridge.sendEvent. RewardVideoCallback also
 * keeps ecpm info between events: a result code 3 event stores it, separately for normal and
 * award-again rounds, and a later result code 2 event merges it into the request data sent as
 * "extra".
 */
package com.alralin.nounsdk.proguard.bridge

import android.app.Activity
import android.text.TextUtils
import android.webkit.WebView
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IViewListener
import com.bytedance.ug.sdk.luckycat.api.callback.RewardData
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import org.json.JSONException
import org.json.JSONObject

class ShowRewardVideoAdMethod : XCoreBridgeMethod() {
    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("js-bridge", "$name called with params $params")
        val contextProviderFactory = contextProviderFactory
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

        val dataMap = params.getMap("data")
        var data: JSONObject? = null
        if (dataMap != null) {
            data = XReadableJSONUtils.xReadableMapToJSONObject(dataMap)
        }

        val contextProviderFactory2 = this.contextProviderFactory
        var viewListener: IViewListener? = null
        if (contextProviderFactory2 != null) {
            viewListener = contextProviderFactory2.provideInstance(
                IViewListener::class.java
            )
        }
        // The WebView is required because every later event is pushed to it; a missing listener
        // and a listener without a WebView both give this failure.
        val webView: WebView? = viewListener?.webview
        if (webView == null) {
            onFailure(callback, 0, "webview not provided in host")
            return
        }

        // The checks run in the order Activity, WebView, data, ad_rit, and the first one that
        // fails decides the error. A missing data gives code 2 with error_code 90031, and an empty
        // ad_rit gives code 3 with error_code 90012.
        if (data == null) {
            val resultMap: MutableMap<String, Any> = LinkedHashMap()
            try {
                resultMap["error_code"] = 90031
                resultMap["error_msg"] = "input_params_empty"
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            onFailure(callback, 2, "data empty", resultMap)
            return
        }
        // optString returns an empty string for an absent key, which the emptiness check below
        // catches.
        val adRit = data.optString("ad_rit")
        if (TextUtils.isEmpty(adRit)) {
            val resultMap: MutableMap<String, Any> = LinkedHashMap()
            try {
                resultMap["error_code"] = 90012
                resultMap["error_msg"] = "input_params_empty"
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            onFailure(callback, 3, "failed", resultMap)
            return
        }
        // The whole data object is handed to RewardVideoCallback, which later writes is_sub_rit
        // and ecpm keys into that same object.
        LuckyCatConfigManager.getInstance().loadExcitingAd(
            activity,
            adRit,
            data,
            "task",
            null,
            RewardVideoCallback(data, webView)
        )

        // This success only says the load was started; whether the ad is rewarded or fails comes
        // later as events.
        val resultMap: MutableMap<String, Any> = LinkedHashMap()
        resultMap["is_new_version"] = true
        onSuccess(callback, resultMap, "success")

    }

    override fun getName(): String {
        return "luckycatShowRewardVideoAd"
    }

    /**
     * The field named adRit holds the full request data JSONObject, not the ad_rit string.
     */
    private class RewardVideoCallback(
        private val adRit: JSONObject,
        private val webView: WebView
    ) : IRewardVideoAdCallback {
        // Ecpm info saved on result code 3, merged into the event extra on result code 2
        private var ecpmInfo: JSONObject? = null
        /**
         * The award-again round has its own slot, so its ecpm info does not overwrite that of the
         * normal round.
         */
        private var awardAgainEcpmInfo: JSONObject? = null

        override fun onRewardSuccess(rewardData: RewardData) {
            try {
                val data = JSONObject()
                // For example, if a code 3 event stored {"ecpm":"x"} for a normal round, a code 2
                // event with isAwardAgain false sends extra as the request data plus is_sub_rit
                // false and ecpm x. Because the same object is reused, keys put by earlier events
                // stay in later extras, and ecpm keys overwrite request keys of the same name.
                if (rewardData.resultCode == 2) {
                    adRit.put("is_sub_rit", rewardData.isAwardAgain)
                    val savedEcpmInfo = if (rewardData.isAwardAgain) awardAgainEcpmInfo else ecpmInfo
                    if (savedEcpmInfo != null) {
                        val keys = savedEcpmInfo.keys()
                        while (keys.hasNext()) {
                            val key = keys.next()
                            adRit.put(key, savedEcpmInfo[key])
                        }
                    }
                    data.put("extra", adRit)
                }
                data.put("is_new_version", true)
                data.put("is_award_again", rewardData.isAwardAgain)
                data.put("result_code", rewardData.resultCode)
                data.put("hit_cache", rewardData.hitCache)
                // The ecpm info is stored after this event's own fields are built, so a code 3
                // event never carries extra. Each code 3 event replaces the saved value for its
                // kind of round, even with null.
                if (rewardData.resultCode == 3) {
                    if (rewardData.isAwardAgain) {
                        awardAgainEcpmInfo = rewardData.ecpmInfo
                    } else {
                        ecpmInfo = rewardData.ecpmInfo
                    }
                }
                // If put or sendEvent throws, the error is only logged and the page receives no
                // event for this step.
                JsBridge.sendEvent("rewardAdVideoStatusChange", data, webView)
            } catch (e: Exception) {
                Logger.e("ShowRewardVideoAdMethodV2", e.message ?: "reward error")
            }
        }

        /**
         * Failure events carry no result_code or is_new_version, and a null errorMsg is sent as an
         * empty string.
         */
        override fun onRewardFail(errorCode: Int, errorMsg: String?, sdkErrorCode: Int) {
            try {
                val data = JSONObject()
                data.put("sdk_error_code", sdkErrorCode)
                data.put("error_code", errorCode)
                data.put("error_msg", errorMsg ?: "")
                JsBridge.sendEvent("rewardAdVideoStatusChange", data, webView)
            } catch (e: Exception) {
                Logger.e("ShowRewardVideoAdMethodV2", e.message ?: "reward error")
            }
        }
    }
}
