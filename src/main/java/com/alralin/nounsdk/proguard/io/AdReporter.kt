package com.alralin.nounsdk.proguard.io

import com.bytedance.applog.AppLog
import org.json.JSONObject

/** An ad slot offered to the user (its rit), for the ad statistics. */
object AdReporter {
    fun report(rit: String) = AppLog.onEventV3("ad_entrance_show", JSONObject().put("rit", rit))
}
