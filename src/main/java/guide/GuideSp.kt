/*
 * Persists a shown flag for each guide in an ApiSp store, keyed by guide key; a key that was never
 * set reads as false.
 */
package guide

import com.alralin.nounsdk.api.utils.ApiSp

object GuideSp {

    private val guideSp = ApiSp.getInstance("noun_guide")

    val homeType = "home"

    val withdrawType = "withdraw"

    val playType = "play"

    val dramaTaskType = "drama_task"

    fun setGuideShown(guideType: String, shown: Boolean) {
        guideSp.put(guideType, shown)
    }

    fun isGuideShown(guideType: String): Boolean {
        return guideSp.getBoolean(guideType, false)
    }

}
