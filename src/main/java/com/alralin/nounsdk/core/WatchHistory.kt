package com.alralin.nounsdk.core

import com.bytedance.sdk.dp.DPDrama

object WatchHistory {
    /** The latest record of this drama (with the episode reached), or null when never watched. */
    fun latestRecord(drama: DPDrama): DPDrama? = DramaMapper.history[drama.id]
}
