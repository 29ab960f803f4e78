/*
 * Starts the SDK's drama screens. Entries from inside the SDK go through start, which uses the
 * held application context with FLAG_ACTIVITY_NEW_TASK and does nothing when no context is held.
 * Schema links from a web page use the calling activity instead. Entering a drama first records it
 * in DramaMapper's history and reports an enter event. It then opens the detail page with the
 * drama's id and episode index.
 */
package com.alralin.nounsdk.core.base

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.alralin.nounsdk.core.DramaMapper
import com.alralin.nounsdk.core.activity.NounDramaAuthorActivity
import com.alralin.nounsdk.core.activity.NounDramaHistoryActivity
import com.alralin.nounsdk.core.activity.NounDramaSearchActivity
import com.alralin.nounsdk.core.detail.NounDramaDetailActivity
import com.alralin.nounsdk.proguard.kt.EventTracker
import com.alralin.nounsdk.proguard.kt.NounAppContextHolder
import com.bytedance.sdk.dp.DPDrama
import org.json.JSONObject

/** Opens the drama pages: search, watch history, the author page and a drama itself. */
object DramaEnterHelper {

    fun openSearch() {
        start(NounDramaSearchActivity::class.java)
    }

    fun openMore() {
        start(NounDramaHistoryActivity::class.java)
    }

    /** source names the list the drama was picked from, category its tab when there is one. */
    fun enterDrama(drama: DPDrama, source: String, category: String? = null) {
        // Recording first keeps the drama's latest index in history even when start later returns
        // early for lack of a context.
        DramaMapper.updateHistory(listOf(drama))
        // putOpt skips a null category, so the event has no category key when there is no tab.
        EventTracker.report("noun_drama_enter", JSONObject()
            .put("id", drama.id)
            .put("source", source)
            .putOpt("category", category))
        start(NounDramaDetailActivity::class.java) {
            it.putExtra(NounDramaDetailActivity.KEY_DRAMA_ID, drama.id)
                .putExtra(NounDramaDetailActivity.KEY_INDEX, drama.index)
        }
    }

    /**
     * Pages a web page opens by schema, `<scheme>://noun/<page>`: author, search, history, or
     * drama?id=..&index=.. . False for any other page.
     */
    fun enter(activity: Activity, schema: String): Boolean {
        val uri = Uri.parse(schema)
        val page = when (uri.pathSegments.firstOrNull()) {
            "author" -> NounDramaAuthorActivity::class.java
            "search" -> NounDramaSearchActivity::class.java
            "history" -> NounDramaHistoryActivity::class.java
            "drama" -> NounDramaDetailActivity::class.java
            else -> return false
        }
        val intent = Intent(activity, page)
        // A missing or unparseable id or index is left off the intent. Both keys are added for
        // whichever page was chosen, not only drama.
        uri.getQueryParameter("id")?.toLongOrNull()?.let { intent.putExtra(NounDramaDetailActivity.KEY_DRAMA_ID, it) }
        uri.getQueryParameter("index")?.toIntOrNull()?.let { intent.putExtra(NounDramaDetailActivity.KEY_INDEX, it) }
        activity.startActivity(intent)
        return true
    }

    /**
     * extras runs on the intent before startActivity, so callers can add keys. NEW_TASK lets a
     * non-activity context start the page.
     */
    private fun start(page: Class<*>, extras: (Intent) -> Unit = {}) {
        val context = NounAppContextHolder.context ?: return
        context.startActivity(Intent(context, page).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).also(extras))
    }
}
