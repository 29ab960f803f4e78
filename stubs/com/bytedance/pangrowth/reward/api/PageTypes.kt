// Stand-in for the Pangrowth reward SDK's luckycat page types (not the vendor's code).
package com.bytedance.pangrowth.reward.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.impl.stubproxy.LuckyCatBrowserExposeStubProxy
import com.bytedance.ug.sdk.luckycat.utils.UrlUtils

/**
 * The luckycat pages the app names by page type: 2 the task page, 9 the withdrawal result
 * (opened after a failed withdrawal), 15 the wallet. A page type opens as a luckycat page schema
 * on its own screen, as the app's shortcut does, so a caller that is closing can still open it.
 */
internal object PageTypes {
    private val paths = mapOf(2 to "/luckycat/page/task", 9 to "/luckycat/page/withdraw_result", 15 to "/luckycat/page/wallet")

    fun open(context: Context?, model: SchemaModel): Boolean {
        val host = LuckyCatConfigManager.getInstance()
        val url = host.getBaseUrl() + (paths[model.pageType] ?: return false)
        val from = context ?: RewardSDK.appContext ?: return false
        val intent = Intent(from, LuckyCatBrowserExposeStubProxy::class.java)
            .setData(Uri.parse(UrlUtils.toSchema(model, host.getSchemaPrefix(), url)))
        if (from !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        from.startActivity(intent)
        return true
    }
}
