/*
 * Passes its create, new-intent and resume events to the NounSDK service as named common events.
 * Each event carries this activity and its current intent. Nothing is sent when the service is
 * unavailable.
 */
package com.velvolix

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.alralin.nounsdk.api.NounSDK

class WxEntryActivity : Activity() {

    private fun reportEvent(eventName: String) {
        // A null service means the event is dropped silently.
        val service = NounSDK.nounService()
        if (service == null) {
            return
        }
        service.onCommonEvent(eventName, mapOf("act" to this, "intent" to intent))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        reportEvent("wx_entry_activity_on_create")
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        reportEvent("wx_entry_activity_on_new_intent")
    }

    override fun onResume() {
        super.onResume()
        reportEvent("wx_entry_activity_on_resume")
    }
}
