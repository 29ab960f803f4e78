/*
 * Fetches two startup configurations from the server. The public fetch methods build a JSON
 * request body on the calling thread and hand the blocking request to a background pool. The
 * private request methods then parse the response there and post the outcome back to the UI
 * thread.
 */
package app.settings

import com.bytedance.applog.AppLog
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import com.alralin.nounsdk.proguard.kt.NounAppContextHolder
import net.ApiResult
import net.NetworkClient
import device.DeviceIdProvider
import ids.RoaIdProvider
import org.json.JSONObject

/**
 * @Description: 拉取短剧配置
 */
object ConfigFetcher {

    /**
     * Besides the extracted data, onSuccess gets the whole parsed response and the HTTP headers,
     * so callers can read fields outside data.
     */
    private fun requestBootSettings(params: JSONObject, callback: BootSettingsCallback) {
        NetworkClient.request(20 * 1024, NetworkClient.buildUrl("/sp/api/init/boot_settings"), params, null)
            .takeIf { it.content.isNotEmpty() }
            ?.also { response ->
                val jsonResult = runCatching { JSONObject(response.content) }.getOrNull()
                    ?: run { ThreadPlus.runInUIThread(Runnable { callback.onFailure() }); return }
                // A malformed body fails in the JSONObject constructor above and reports
                // onFailure.
                val parsedResult = ApiResult.parse(jsonResult)
                val data = parsedResult.data()
                if (parsedResult.isSuccess() && data != null) {
                    // A success with null data reports onFailure.
                    ThreadPlus.runInUIThread(Runnable {
                        callback.onSuccess(data, jsonResult, response.headers)
                    })
                } else {
                    ThreadPlus.runInUIThread(Runnable { callback.onFailure() })
                }
            } ?: run {
            // Reached when the response content is empty, because takeIf then yields null.
            ThreadPlus.runInUIThread(Runnable { callback.onFailure() })
        }
    }

    /**
     * Unlike the boot request, success here needs no data field, and onLoaded gets the full JSON
     * object. Every other outcome reports onEmpty.
     */
    private fun requestAppInitConfig(params: JSONObject, callback: SettingsCallback) {
        NetworkClient.request(20 * 1024, NetworkClient.buildUrl("/sp/api/init/app_init_config"), params, null)
            .takeIf { it.content.isNotEmpty() }
            ?.also { response ->
                val jsonResult = runCatching { JSONObject(response.content) }.getOrNull()
                    ?: run { ThreadPlus.runInUIThread(Runnable { callback.onEmpty() }); return }
                val parsedResult = ApiResult.parse(jsonResult)
                if (parsedResult.isSuccess()) {
                    ThreadPlus.runInUIThread(Runnable { callback.onLoaded(jsonResult) })
                } else {
                    ThreadPlus.runInUIThread(Runnable { callback.onEmpty() })
                }
            } ?: run {
            ThreadPlus.runInUIThread(Runnable { callback.onEmpty() })
        }
    }

    /**
     * The roa_id lookup runs on the caller's thread, and only the network request runs on the
     * background pool. An empty id is left out of the body.
     */
    fun fetchBootSettings(callback: BootSettingsCallback) {
        JSONObject().apply {
            RoaIdProvider.roaId().takeIf { it.isNotEmpty() }?.let { put("roa_id", it) }
        }.also { params ->
            ThreadPlus.submitRunnable {
                requestBootSettings(params, callback)
            }
        }
    }

    /**
     * rap_id is always put, whatever its value. ran_id is left out when null or blank, and roa_id
     * when empty.
     */
    fun fetchAppInitConfig(callback: SettingsCallback) {
        JSONObject().apply {
            put("rap_id", AppLog.getDid())
            DeviceIdProvider.getId(NounAppContextHolder.context)?.takeIf { it.isNotBlank() }
                ?.let { put("ran_id", it) }
            RoaIdProvider.roaId().takeIf { it.isNotEmpty() }?.let { put("roa_id", it) }
        }.also { params ->
            ThreadPlus.submitRunnable {
                requestAppInitConfig(params, callback)
            }
        }
    }
}
