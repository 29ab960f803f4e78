package com.alralin.nounsdk.proguard.treasure

import com.bytedance.ug.sdk.luckycat.utils.Logger

/** The treasure-box task. Its box view comes with the reward pendants, so for now an event is only logged. */
class TreasureBoxManager private constructor() {

    fun handleEvent(event: String) {
        Logger.d("TreasureBoxManager", "handleEvent $event")
    }

    companion object {
        private val INSTANCE = TreasureBoxManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
