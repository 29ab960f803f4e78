package com.alralin.nounsdk.proguard.util

import android.content.Intent
import android.net.Uri

/** The page schema an intent carries, also as an extra (kept when a launcher drops the data). */
object IntentDataHelper {
    const val KEY_SCHEMA = "luckycat_schema"

    fun attachUri(intent: Intent, uri: Uri) {
        intent.putExtra(KEY_SCHEMA, uri.toString())
    }

    fun getUri(intent: Intent): Uri? = intent.data ?: intent.getStringExtra(KEY_SCHEMA)?.let { Uri.parse(it) }
}
