/*
 * Runs one boot request that asks the server for a skit id, records the outcome in SkitManager's
 * shared fields, and then asks the DP SDK for that drama. Each write to SkitManager is posted
 * through the shared mainHandler, so the fields change on the main looper even though SkitManager
 * submits run() as a background Runnable. Each failure branch sets a reason and returns early. A
 * valid id stops polling and stores the id and cost, and DramaLoadCallback later settles
 * dramaReady with either success or "drama_load_failed". Because polling repeats this request,
 * dramaReady checks keep a later run from overwriting a settled result.
 */
package drama

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.bytedance.applog.AppLog
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.IDPWidgetFactory
import ids.RoaIdProvider
import net.ApiResult
import net.NetworkClient
import org.json.JSONException
import org.json.JSONObject

class BootSkitRequest : Runnable {

    override fun run() {
        // 1. 构建请求体
        val jsonObject = JSONObject().apply {
            put("bd_did", AppLog.getDid())

            // roa_id is added only when the provider returns a non-empty value; otherwise the key
            // is left out of the body.
            val roaId = RoaIdProvider.roaId().takeIf { it.isNotEmpty() }
            roaId?.let { put("roa_id", it) }
        }

        // 2. 发起同步网络请求
        val response: NetworkClient.Response =
            NetworkClient
                .request(20480, NetworkClient.buildUrl("/sp/api/init/boot_skit"), jsonObject, null)
                .takeIf { it.content.isNotEmpty() }
                ?: run {
                    mainHandler.post {
                        onEmptyResponse()
                    }
                    // run is inline, so this return leaves run() itself, not just the lambda.
                    return
                }

        // 3. 解析外层返回数据结构
        val root = try {
            // Content that is not valid JSON is handled like a failed API result; both report
            // "request_error".
            JSONObject(response.content)
        } catch (e: JSONException) {
            mainHandler.post {
                onBootFailed()
            }
            return
        }
        val apiResult = ApiResult.parse(root)
        if (!apiResult.isSuccess()) {
            mainHandler.post {
                onBootFailed()
            }
            return
        }

        // 4. 提取 data 字段
        val data: JSONObject =
            apiResult.data() ?: run {
                mainHandler.post {
                    onBootDataMissing()
                }
                return
            }

        // 5. 解析 skitId, -1 表示为空
        val skitId = data.optLong("skit_id", -1L)
        // -1 is also the optLong fallback, so a missing or non-numeric skit_id lands here too;
        // other values of zero or below, such as 0 or -5, go to the invalid branch.
        if (skitId == -1L) {
            mainHandler.post {
                onSkitIdEmpty()
            }
            return
        }
        if (skitId <= 0L) {
            mainHandler.post {
                onSkitIdInvalid()
            }
            return
        }

        // 6. 短剧加载已有结果时不再处理
        if (SkitManager.dramaReady) return

        // The id is stored by a main-thread post, while the drama request below starts at once
        // from this thread without waiting for that post.
        mainHandler.post {
            onSkitIdReceived(skitId)
        }

        // 7. 请求短剧 id 对应的视频详情
        DPSdk.factory()
            .requestDrama(listOf(skitId), DramaLoadCallback(skitId))
    }

    /**
     * Settles the drama load only once: every branch checks dramaReady before posting, and the
     * posted block sets it true, so later callbacks from other polls return early.
     */
    private class DramaLoadCallback(
        private val skitId: Long
    ) : IDPWidgetFactory.DramaCallback {
        override fun onSuccess(dataList: List<DPDrama>?, info: Map<String, Any>?) {
            // A null or empty list counts as a failed load, with the same reason as onError.
            if (dataList.isNullOrEmpty()) {
                if (!SkitManager.dramaReady) {
                    mainHandler.post {
                        // 加载失败
                        SkitManager.dramaReady = true
                        SkitManager.reason = "drama_load_failed"
                    }
                }
                return
            }
            if (SkitManager.dramaReady) return

            mainHandler.post {
                // 加载成功
                SkitManager.dramaReady = true
                SkitManager.success = true
            }
        }

        override fun onError(code: Int, msg: String?) {
            if (SkitManager.dramaReady) return

            mainHandler.post {
                // 加载失败
                SkitManager.dramaReady = true
                SkitManager.reason = "drama_load_failed"
            }
        }
    }

    /**
     * The three request-level failures share the reason "request_error", so the report cannot tell
     * them apart.
     */
    private fun onEmptyResponse() {
        SkitManager.reason = "request_error"
    }

    private fun onBootFailed() {
        SkitManager.reason = "request_error"
    }

    private fun onBootDataMissing() {
        SkitManager.reason = "request_error"
    }

    private fun onSkitIdEmpty() {
        SkitManager.reason = "skit_id_is_empty"
    }

    private fun onSkitIdInvalid() {
        SkitManager.reason = "skit_id_is_error"
    }

    private fun onSkitIdReceived(skitId: Long) {
        // 停止轮询
        SkitManager.polling = false
        SkitManager.skitId = skitId
        // startTime comes from the first pollSkitId. If polling began at 1000 ms and this runs at
        // 3500 ms, costTime is 2500 ms.
        SkitManager.costTime = SystemClock.elapsedRealtime() - SkitManager.startTime
    }

    companion object {
        /**
         * Shared by every instance and by DramaLoadCallback, and bound to the main looper.
         */
        private val mainHandler = Handler(Looper.getMainLooper())
    }
}
