package com.alralin.nounsdk.proguard.core

import android.app.Activity

/** Screen (interstitial) ads over pages. No screen-ad position is configured in this build, so none shows. */
class ScreenAdManager private constructor() {

    fun showScreenAd(activity: Activity, callback: PopupCallback, pagePath: String?) {
        callback.onShowFail(-1, "no screen ad for page $pagePath")
    }

    companion object {
        val instance = ScreenAdManager()
    }
}
