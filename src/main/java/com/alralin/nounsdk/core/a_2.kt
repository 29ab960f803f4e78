package com.alralin.nounsdk.core

import com.bytedance.sdk.dp.DPDrama

object a_2 {
    /** The latest record of this drama (with the episode reached), or null when never watched. */
    fun m(drama: DPDrama): DPDrama? = DramaMapper.history[drama.id]
}
