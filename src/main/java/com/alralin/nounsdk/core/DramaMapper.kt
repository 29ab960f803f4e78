package com.alralin.nounsdk.core

import com.alralin.nounsdk.api.utils.ApiSp
import com.bytedance.sdk.dp.DPDrama

/** The latest record of each drama the user has watched, by id, and the episodes unlocked by ads. */
object DramaMapper {
    internal val history = HashMap<Long, DPDrama>()

    private val unlocks get() = ApiSp.getInstance("noun_drama_unlock")

    fun updateHistory(list: List<DPDrama>) {
        for (drama in list) {
            history[drama.id] = drama
        }
    }

    /**
     * The last episode that plays: the free ones, or as far as ads have unlocked, at most the
     * drama's total. Each ad unlocks [unlockCount] more (see [setUnlockCount]).
     */
    fun resolveLockEpisode(drama: DPDrama, freeCount: Int, unlockCount: Int): Int {
        val unlocked = unlocks.getString(drama.id.toString()).toIntOrNull() ?: 0
        return maxOf(freeCount, unlocked).coerceIn(0, maxOf(drama.total, 0))
    }

    fun setUnlockCount(dramaId: Long, count: Int) {
        unlocks.put(dramaId.toString(), count.toString())
    }
}
