/*
 * Holds the process-wide state of the skit boot flow and drives its polling. pollSkitId starts a
 * timer on its first call. It then submits a BootSkitRequest and reschedules itself every
 * intervalMs on the main looper until polling is cleared or maxWaitMs has passed since the privacy
 * confirmation time. When the loop ends, it notifies and drops the registered callbacks.
 * BootSkitRequest fills in the result fields, and reportResult sends them once as a
 * "jump_to_drama_detail" event. loadSkitDrama separately checks whether the configured default
 * skit loads and records that in dramaAvailable.
 */
package drama

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.proguard.kt.EventTracker
import org.json.JSONObject
import app.settings.BootSettingsManager
import java.util.concurrent.CopyOnWriteArrayList

object SkitManager {
    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    var polling = false
    var dramaAvailable = false

    var success = false
    /**
     * This default is what gets reported if no request branch ever sets a reason.
     */
    var reason: String = "not_request"
    var skitId: Long = 0
    var costTime: Long = 0
    var dramaReady = false

    /**
     * Zero means polling has not started; only pollSkitId sets it.
     */
    var startTime: Long = 0
        private set

    private var reportPending = true
    /**
     * addCallback skips an entry already present by equals, so each listener is notified at most
     * once per loop.
     */
    private val callbacks = CopyOnWriteArrayList<SkitLoadCallback>()

    // ===== 调度入口：定时拉取 skitId =====
    private fun scheduleSkitPoll(intervalMs: Long, maxWaitMs: Long) {
        pollSkitId(intervalMs, maxWaitMs)
    }

    fun pollSkitId(intervalMs: Long, maxWaitMs: Long) {
        // Only the first call starts the clock and sets polling. A call made after polling has
        // ended goes straight to the else branch instead of restarting.
        if (startTime == 0L) {
            startTime = SystemClock.elapsedRealtime()
            polling = true
        }
        // 超时时间从隐私确认时刻起计算
        if (polling && SystemClock.elapsedRealtime() - NounSDK.getInitPrivacyConfirmTimeStamp() <= maxWaitMs) {
            // Each tick submits a new request without waiting for the last one, so several can be
            // in flight at once.
            ThreadPlus.submitRunnable(BootSkitRequest())
            mainHandler.postDelayed({
                scheduleSkitPoll(intervalMs, maxWaitMs)
            }, intervalMs)
        } else {
            polling = false
            // Clearing the list after this one pass means a listener added later is not notified
            // by this loop.
            callbacks.forEach { it.onSkitLoadFinished() }
            callbacks.clear()
        }
    }

    fun addCallback(cb: SkitLoadCallback) {
        if (!callbacks.contains(cb)) callbacks.add(cb)
    }

    // ===== 结果上报（只上报一次） =====
    fun reportResult() {
        // The flag is never reset, so only the first call reports anything.
        if (!reportPending) return
        reportPending = false

        if (success) {
            val params = JSONObject().apply {
                put("state", "success")
                put("time", costTime)
                put("skit_id", skitId)
            }
            EventTracker.report("jump_to_drama_detail", params)
        } else {
            val params = JSONObject().apply {
                put("state", "failed")
                put("time", costTime)
                put("skit_id", skitId)
                put("reason", reason)
                put("default_skit_id", BootSettingsManager.cachedConfig.appConfig.skitLoadConfig.defaultSkitId)
                put("default_drama_available", dramaAvailable)
            }
            EventTracker.report("jump_to_drama_detail", params)
        }
    }

    // ===== 预加载默认短剧 =====
    fun loadSkitDrama() {
        // A negative id skips the check and leaves dramaAvailable false; an id of 0 still sends a
        // request.
        if (BootSettingsManager.cachedConfig.appConfig.skitLoadConfig.defaultSkitId >= 0) {
            ThreadPlus.submitRunnable {
                requestDramaList()
            }
        }
    }

    // 检查默认短剧是否可用
    private fun requestDramaList() {
        DPSdk.factory()
            .requestDrama(listOf(BootSettingsManager.cachedConfig.appConfig.skitLoadConfig.defaultSkitId), object : IDPWidgetFactory.DramaCallback {
                override fun onSuccess(dataList: List<DPDrama>?, info: Map<String, Any>?) {
                    // onError and an empty list both leave dramaAvailable unchanged.
                    if (!dataList.isNullOrEmpty()) {
                        mainHandler.post {
                            dramaAvailable = true
                        }
                    }
                }

                override fun onError(code: Int, msg: String?) {
                }
            })
    }
}
