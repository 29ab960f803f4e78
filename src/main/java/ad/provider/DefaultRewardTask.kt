package ad.provider

import android.content.Context
import reward.RewardTask

/** The task for an empty id or an unknown ad SDK: it has no ad to show. */
class DefaultRewardTask(val posId: String?) : RewardTask {
    override fun bindContext(context: Context) {}
}
