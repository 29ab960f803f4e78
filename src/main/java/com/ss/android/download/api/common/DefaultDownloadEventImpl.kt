/*
 * Forwards download event models to the EventLogService that is looked up from RuntimeHub on each
 * call, and throws if no service is registered. Ad events go through logAdEvent with tag, label,
 * ad id, extra value, extra JSON and category. Other events and every V3 event go through logEvent
 * with only a name and a JSON payload.
 */
package com.ss.android.download.api.common

import a0.RuntimeHub
import com.ss.android.download.api.config.DownloadEventLogger
import com.ss.android.download.api.model.DownloadEventModel
import x.EventLogService

class DefaultDownloadEventImpl : DownloadEventLogger {
    override fun onEvent(eventModel: DownloadEventModel) {
        val eventLog = RuntimeHub.get(EventLogService::class.java)
            ?: throw Exception("未初始化runtime-impl eventLog")

        if (eventModel.isAd) {
            eventLog.logAdEvent(
                eventModel.tag,
                eventModel.label,
                eventModel.adId,
                eventModel.extValue,
                eventModel.extJson,
                eventModel.category
            )
        } else {
            eventLog.logEvent(
                eventModel.label,
                eventModel.extJson
            )
        }
    }

    /**
     * V3 events ignore isAd and send v3EventName with v3EventParams.
     */
    override fun onV3Event(eventModel: DownloadEventModel) {
        val eventLog = RuntimeHub.get(EventLogService::class.java)
            ?: throw Exception("未初始化runtime-impl eventLog")
        eventLog.logEvent(
            eventModel.v3EventName,
            eventModel.v3EventParams,
        )
    }
}
