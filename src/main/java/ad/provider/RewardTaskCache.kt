/*
 * Returns one RewardTask per position id, created on first request from the type AdSdkDetector
 * reports and bound to the caller's context on every call. OPPO, OPEN, MEDIATION and OHAYOO map to
 * their own task class, and any other type maps to DefaultRewardTask, which is then cached like
 * the rest.
 */
package ad.provider

import android.content.Context
import android.text.TextUtils
import ads.detect.AdSdkDetector
import com.bytedance.pangrowth.ad.e_2
import com.bytedance.pangrowth.ad.g_2
import com.bytedance.pangrowth.ad.i_2
import com.bytedance.pangrowth.ad.k_2
import com.bytedance.pangrowth.reward.core.helper.b_2
import com.bytedance.pangrowth.reward.utils.a_2
import reward.RewardTask
import java.util.concurrent.ConcurrentHashMap

object RewardTaskCache {

    private val cache = ConcurrentHashMap<String, RewardTask>()

    fun getTask(context: Context, posId: String?): RewardTask {
        if (TextUtils.isEmpty(posId)) {
            // An empty or null id gets a new DefaultRewardTask on each call; it is not cached and
            // bindContext is not called on it.
            return DefaultRewardTask(posId)
        }
        val tasks: MutableMap<String, RewardTask> = cache
        return tasks.getOrPut(posId!!) { createTask(posId) }.apply {
            this.bindContext(context)
        }
    }

    private fun createTask(posId: String): RewardTask {
        return when (AdSdkDetector.getType()) {
            a_2.OPPO -> k_2(
                posId,
                b_2.i(),
            )
            a_2.OPEN -> i_2(posId, b_2.i())
            a_2.MEDIATION -> e_2(posId, b_2.i())
            a_2.OHAYOO -> g_2(posId, b_2.i())
            else -> DefaultRewardTask(posId)
        }
    }
}
