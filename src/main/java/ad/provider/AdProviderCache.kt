/*
 * Caches one a_2 object per non-empty position id, created the first time that id is requested.
 * createAdProvider picks the class from the type AdSdkDetector reports: OPPO, OPEN, MEDIATION and
 * OHAYOO each build their own class from b_2.getContext(), and any other type yields null. A null
 * or empty id returns null without touching the map.
 */
package ad.provider

import ads.detect.AdSdkDetector
import com.bytedance.pangrowth.ad.d_2
import com.bytedance.pangrowth.ad.f_2
import com.bytedance.pangrowth.ad.h_2
import com.bytedance.pangrowth.ad.j_2
import com.bytedance.pangrowth.reward.core.helper.b_2
import com.bytedance.pangrowth.reward.utils.a_2
import java.util.concurrent.ConcurrentHashMap

object AdProviderCache {

    private val adCache = ConcurrentHashMap<String, com.bytedance.pangrowth.ad.a_2?>()

    fun getAdProvider(posId: String?): com.bytedance.pangrowth.ad.a_2? {
        if (posId.isNullOrEmpty()) return null
        val providers: MutableMap<String, com.bytedance.pangrowth.ad.a_2?> = adCache
        return providers.getOrPut(posId) { createAdProvider() }
    }

    private fun createAdProvider(): com.bytedance.pangrowth.ad.a_2? {
        // The detector type is read only when an id is first seen, so objects already stored stay
        // in place if the type later changes.
        return when (AdSdkDetector.getType()) {
            a_2.OPPO -> j_2(b_2.getContext()!!)
            a_2.OPEN -> h_2(b_2.getContext()!!)
            a_2.MEDIATION -> d_2(b_2.getContext()!!)
            a_2.OHAYOO -> f_2(b_2.getContext()!!)
            else -> null
        }
    }
}
