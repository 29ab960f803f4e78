package com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant

import com.alralin.nounsdk.proguard.eventbus.Event
import com.alralin.nounsdk.proguard.eventbus.EventCenter
import com.alralin.nounsdk.proguard.option.OptionBase
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.custom_task.Reward

/** What a timer red packet claim gave, and how the task stands after it. */
class TimerRewardResult {
    var rewards: List<Reward>? = null
    var residualTaskCount = 0
    var interval = 0
    var currentRewardData: CurrentRewardData? = null
}

/** After a claim: seconds of viewing until the next red packet, and the claims left today. */
class TaskUpdateEvent : OptionBase() {
    var videoViewingDuration = 0
    var residualTaskCount = 0
}

/** The timer red packet dialog closed. */
class TimerRedPacketCloseEvent : Event {
    var closed = false

    fun post() = EventCenter.getInstance().post(this)
}
