package feedback

import com.bytedance.ug.sdk.luckycat.api.config.IFeedbackCallback
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import ids.RoaIdProvider
import net.ApiResult
import net.NetworkClient
import org.json.JSONException
import org.json.JSONObject

/**
 * Reports how a reward ad (carousel) went to the ad feedback API; the answer's
 * "enable_carousel" says whether the next reward ad may start the carousel (false when no answer).
 */
object AdFeedbackReporter {
    fun report(scene: String, data: JSONObject, callback: IFeedbackCallback) {
        ThreadPlus.submitRunnable {
            val body = JSONObject().put("scene", scene).put("roa_id", RoaIdProvider.roaId()).put("data", data)
            val response = NetworkClient.request(20480, NetworkClient.buildUrl("/sp/api/ad/feedback"), body, null)
            val result = try {
                ApiResult.parse(JSONObject(response.content))
            } catch (e: JSONException) {
                null
            }
            val enabled = result?.takeIf { it.isSuccess() }?.data()?.optBoolean("enable_carousel") ?: false
            ThreadPlus.runInUIThread { callback.onFinish(enabled) }
        }
    }
}
