/*
 * Makes two drama network calls on a ThreadPlus worker thread and delivers every outcome on the UI
 * thread. unlockDrama sends the skit and video ids as a JSON body and returns the response's
 * "user_data" object. queryDramaInfo passes skit_id as a query parameter and binds the response
 * data to SkitInfo with Gson. Each response is parsed into ApiResult. Server errors reach onFail
 * with the server's code and message, and missing data reaches onFail as -1 with "empty".
 */
package com.alralin.nounsdk.proguard.drama

import com.bytedance.ug.sdk.luckycat.utils.UrlUtils
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import com.google.gson.Gson
import org.json.JSONObject
import net.ApiResult
import net.NetworkClient

object DramaRequester {

    fun unlockDrama(skitId: Long, videoId: Int, callback: UnlockCallback) {
        ThreadPlus.submitRunnable(Runnable {
            val body = JSONObject()
            body.put("skit_id", skitId)
            body.put("skit_video_id", videoId)
            val resp = NetworkClient.request(
                0,
                NetworkClient.buildUrl("/sp/api/skit/unlock"), body, null
            )
            // An empty or malformed body is reported as onFail(-1, "empty").
            val json = runCatching { JSONObject(resp.content) }.getOrNull()
            if (json != null) {
                val result = ApiResult.parse(json)
                if (result.isSuccess()) {
                    ThreadPlus.runInUIThread { deliverUserData(callback, result) }
                } else {
                    ThreadPlus.runInUIThread { deliverUnlockError(callback, result) }
                }
            } else {
                ThreadPlus.runInUIThread { callback.onFail(-1, "empty") }
            }
        })
    }

    fun queryDramaInfo(skitId: Long, callback: DramaInfoCallback) {
        ThreadPlus.submitRunnable(Runnable {
            val url = UrlUtils.appendParams(
                NetworkClient.buildUrl("/sp/api/skit/query_info"),
                hashMapOf("skit_id" to skitId.toString())
            )
            val resp = NetworkClient.request(0, url, null, null)
            val json = runCatching { JSONObject(resp.content) }.getOrNull()
            if (json != null) {
                val result = ApiResult.parse(json)
                if (result.isSuccess()) {
                    // A success without data becomes onFail(-1, "empty") instead of onSuccess.
                    val dataStr = result.data()?.toString()
                    if (dataStr != null) {
                        // data is written back to a string and bound to SkitInfo with Gson.
                        val entity = Gson().fromJson(dataStr, SkitInfo::class.java)
                        ThreadPlus.runInUIThread { deliverInfo(callback, entity) }
                    } else {
                        ThreadPlus.runInUIThread { deliverEmptyInfo(callback) }
                    }
                } else {
                    ThreadPlus.runInUIThread { deliverQueryError(callback, result) }
                }
            } else {
                ThreadPlus.runInUIThread { deliverEmptyInfo(callback) }
            }
        })
    }

    private fun deliverUserData(callback: UnlockCallback, result: ApiResult) {
        // Passes null when the data or its "user_data" field is absent.
        callback.onSuccess(result.data()?.optJSONObject("user_data"))
    }

    private fun deliverUnlockError(callback: UnlockCallback, result: ApiResult) {
        // A missing server message is delivered as an empty string, so onFail never receives null.
        callback.onFail(result.code(), result.msg() ?: "")
    }

    private fun deliverInfo(callback: DramaInfoCallback, info: SkitInfo) {
        callback.onSuccess(info)
    }

    private fun deliverEmptyInfo(callback: DramaInfoCallback) {
        // Used both when the body is not valid JSON and when a successful response has no data.
        callback.onFail(-1, "empty")
    }

    private fun deliverQueryError(callback: DramaInfoCallback, result: ApiResult) {
        callback.onFail(result.code(), result.msg() ?: "")
    }
}
