/*
 * Exposes a bridge call that loads and shows a rewarded video for the ad slot named in the
 * request. handle checks in order that the host supplies a context and a webview, that a data map
 * is present and that it holds a non-empty ad_rit. Only then does it start ExcitingAdLoader. The
 * anonymous IRewardVideoAdCallback turns the ad result into the bridge reply.
 */
package com.alralin.nounsdk.proguard.bridge

import android.content.Context
import android.text.TextUtils
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IViewListener
import com.bytedance.ug.sdk.luckycat.api.callback.RewardData
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.ad.ExcitingAdLoader

class LoadRewardVideoAdMethod : XCoreBridgeMethod() {


    override fun getName(): String = "luckycatLoadRewardVideoAd"

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("js-bridge", "$name called with params $params")
        val context = contextProviderFactory?.provideInstance(Context::class.java) ?: kotlin.run {
            onFailure(callback, 0, "context not provided in host")
            return
        }

        // The name params is shadowed here: from now on it is the data map as a JSONObject, or
        // null when the request has no data map.
        val params = kotlin.run {
            val data = params.getMap("data")
            if (data != null) {
                XReadableJSONUtils.xReadableMapToJSONObject(data)
            } else {
                null
            }
        }

        // A missing webview fails the call with code 0 before the data checks run.
        val webview = contextProviderFactory?.provideInstance(IViewListener::class.java)?.webview
            ?: kotlin.run {
                onFailure(callback, 0, "webview not provided in host")
                return
            }


        // A missing data map is reported with code 2 and error_code 90031.
        if (params == null) {
            onFailure(
                callback, 2,
                "data empty", mutableMapOf<String, Any>().apply {
                    this["error_code"] = 90031
                    this["error_msg"] = "input_params_empty"
                }
            )
            return
        }

        // optString returns an empty string when the key is absent, so the isEmpty check covers
        // both a missing and a blank ad_rit.
        val rit = params.optString("ad_rit")

        // A missing slot id gets code 3 and error_code 90012, so callers can tell it apart from
        // missing data.
        if (TextUtils.isEmpty(rit)) {
            onFailure(
                callback, 3,
                "failed", mutableMapOf<String, Any>().apply {
                    this["error_code"] = 90012
                    this["error_msg"] = "input_params_empty"
                }
            )
            return
        }

        // The try blocks in both callbacks keep an exception thrown while replying from
        // propagating into the ad loader; it is only logged.
        ExcitingAdLoader.startRewardVideo(context, rit, null, object : IRewardVideoAdCallback {
            override fun onRewardFail(errorCode: Int, errorMsg: String?, sdkErrorCode: Int) {
                try {
                    onFailure(
                        callback, -1,
                        errorMsg ?: "", mutableMapOf<String, Any>().apply {
                            this["sdk_error_code"] = sdkErrorCode
                            this["error_code"] = errorCode
                            this["error_msg"] = errorMsg ?: ""
                        }
                    )
                } catch (e: Exception) {
                    Logger.e("luckycatLoadRewardVideoAd", e.message ?: "reward error")
                }
            }

            override fun onRewardSuccess(rewardData: RewardData) {
                try {

                    onSuccess(
                        callback, mutableMapOf<String, Any>().apply {
                            // On success the reply carries only whether the ad came from cache.
                            this["hit_cache"] = rewardData.hitCache
                        }
                    )
                } catch (e: Exception) {
                    Logger.e("ShowRewardVideoAdMethodV2", e.message ?: "reward error")
                }

            }

        })
    }
}
