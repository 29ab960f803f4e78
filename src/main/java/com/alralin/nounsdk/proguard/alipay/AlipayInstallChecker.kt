package com.alralin.nounsdk.proguard.alipay

import android.content.Context
import android.content.Intent
import android.net.Uri

object AlipayInstallChecker {
    private const val PACKAGE = "com.eg.android.AlipayGphone"

    fun isInstalled(context: Context): Boolean =
        runCatching { context.packageManager.getPackageInfo(PACKAGE, 0) != null }.getOrDefault(false)

    fun isAlipayInstalled(context: Context): Boolean = isInstalled(context)

    /** Opens Alipay's store page; throws when nothing can open it. */
    fun gotoDownloadPage(context: Context) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$PACKAGE"))
        if (intent.resolveActivity(context.packageManager) == null) throw IllegalStateException("no market")
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
