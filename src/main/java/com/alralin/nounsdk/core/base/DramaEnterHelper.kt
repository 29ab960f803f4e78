package com.alralin.nounsdk.core.base

import android.app.Activity
import android.content.Intent
import android.net.Uri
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

    /** Opens the page a noun schema's path names (/search, /history); false for any other. */
    fun enter(activity: Activity, schema: String): Boolean {
        val page = when (Uri.parse(schema).path) {
            "/search" -> NounDramaSearchActivity::class.java
            "/history" -> NounDramaHistoryActivity::class.java
            else -> return false
        }
        activity.startActivity(Intent(activity, page))
        return true
    }

    private fun start(page: Class<*>) {
        val context = NounAppContextHolder.context ?: return
        context.startActivity(Intent(context, page).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
