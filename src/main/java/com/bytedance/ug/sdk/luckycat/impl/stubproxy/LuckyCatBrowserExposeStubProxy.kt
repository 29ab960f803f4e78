package com.bytedance.ug.sdk.luckycat.impl.stubproxy

import android.app.Activity
import android.os.Bundle
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.util.IntentDataHelper

/** Opens the luckycat page a schema names (its "url"), e.g. from a home-screen shortcut, and ends once it has handed on. */
class LuckyCatBrowserExposeStubProxy : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = IntentDataHelper.getUri(intent)?.getQueryParameter("url")
        if (!url.isNullOrEmpty()) LuckyCatConfigManager.getInstance().openSchema(this, url)
        finish()
    }
}
