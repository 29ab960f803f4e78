package com.alralin.nounsdk.core

import com.bytedance.sdk.dp.DPDrama

/** The latest record of each drama the user has watched, by id. */
object DramaMapper {
    internal val history = HashMap<Long, DPDrama>()

    fun updateHistory(list: List<DPDrama>) {
        for (drama in list) {
            history[drama.id] = drama
        }
    }
}
