package event

import com.alralin.nounsdk.proguard.eventbus.Event
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData

/** The reward SDK answered a wallet query; [data] is null when it had none. */
class RewardQueryEvent(val data: CurrentRewardData?) : Event
