package com.alralin.nounsdk.core.base

import android.content.Intent
import com.alralin.nounsdk.core.DramaMapper
import com.alralin.nounsdk.core.activity.NounDramaHistoryActivity
import com.alralin.nounsdk.core.activity.NounDramaSearchActivity
import com.alralin.nounsdk.proguard.kt.EventTracker
import com.alralin.nounsdk.proguard.kt.NounAppContextHolder
import com.bytedance.sdk.dp.DPDrama
import org.json.JSONObject

/** Opens the drama pages: search, watch history and a drama itself. */
object DramaEnterHelper {

    fun openSearch() {
        start(NounDramaSearchActivity::class.java)
    }

    fun openMore() {
        start(NounDramaHistoryActivity::class.java)
    }

    /** source names the list the drama was picked from, category its tab when there is one. */
    fun enterDrama(drama: DPDrama, source: String, category: String? = null) {
        DramaMapper.updateHistory(listOf(drama))
        EventTracker.report("noun_drama_enter", JSONObject()
            .put("id", drama.id)
            .put("source", source)
            .putOpt("category", category))
    }

    private fun start(page: Class<*>) {
        val context = NounAppContextHolder.context ?: return
        context.startActivity(Intent(context, page).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
