/*
 * The pendant fetches the timer_redpack task and counts totalDuration seconds down on a
 * CountDownTimer. When the countdown runs out, a tap opens TimerRedPacketDialogActivity. The
 * pendant listens on EventCenter only while attached, and a TimerRedPacketCloseEvent makes it
 * fetch the task again and start the next round. Detaching pauses the countdown and attaching
 * resumes it from the time left.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.alralin.nounsdk.proguard.eventbus.Event
import com.alralin.nounsdk.proguard.eventbus.EventCenter
import com.alralin.nounsdk.proguard.eventbus.EventListener
import com.alralin.nounsdk.proguard.task.TaskInfoParser
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ITimerPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.TimerPendantConfig
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_red_packet.TimerRedPacketDialogActivity
import org.json.JSONObject
import java.util.Locale

/**
 * The "追剧礼包" pendant: counts the config's duration (seconds) down, then a tap opens the timer red
 * packet. When the dialog closes it reads the task again and counts the next round, until the
 * day's claims are used up (when frequency control is on).
 */
class TimerPendantView(private val config: TimerPendantConfig) : ITimerPendantView, EventListener {
    private val view = TextView(config.context).apply {
        setTextColor(Color.WHITE)
        setBackgroundColor(0x99E8352A.toInt())
        setPadding(16, 8, 16, 8)
    }
    /**
     * Null both before a countdown starts and after one finishes, which is what isReady checks.
     */
    private var timer: CountDownTimer? = null
    /**
     * The last fetched task, or null when the fetch returned none.
     */
    private var task: JSONObject? = null

    init {
        view.setOnClickListener { open() }
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // The pendant receives close events only while attached, and a resumed countdown
                // goes on from the milliseconds left when it was paused.
                EventCenter.getInstance().register(this@TimerPendantView)
                timer?.resume()
            }

            override fun onViewDetachedFromWindow(v: View) {
                EventCenter.getInstance().unregister(this@TimerPendantView)
                timer?.pause()
            }
        })
        refresh()
    }

    override fun getView(): View = view

    /** Ready to claim once the countdown has run out. */
    fun isReady() = timer == null && task != null && !usedUp(task!!)

    /**
     * Never true when frequency control is off. Otherwise done_times 3 with daily_limit 3 is used
     * up, and so is a task missing both keys, since 0 ≥ 0.
     */
    private fun usedUp(task: JSONObject) = config.timerFrequencyEnable && task.optInt("done_times") >= task.optInt("daily_limit")

    private fun refresh() {
        timer?.cancel()
        timer = null
        // A placeholder shown while the fetch is pending; any earlier countdown was cancelled
        // above.
        view.text = "追剧礼包"
        TaskInfoParser.fetchDetail("timer_redpack") { t ->
            task = t
            when {
                t == null -> view.text = "追剧礼包"
                usedUp(t) -> view.text = "明天再来"
                else -> countDown()
            }
        }
    }

    private fun countDown() {
        // totalDuration is in seconds, so 30 gives 30000 ms, ticking every second.
        timer = CountDownTimer(config.totalDuration * 1000L, 1000, object : TimerListener {
            override fun onTick(untilMillis: Long) {
                // Rounds up to whole seconds, so 61500 ms shows "01:02" and 1 ms shows "00:01";
                // "00:00" never appears before onFinish.
                val s = (untilMillis + 999) / 1000
                view.text = String.format(Locale.US, "%02d:%02d", s / 60, s % 60)
            }

            override fun onFinish() {
                // Clearing the timer is what lets isReady return true.
                timer = null
                view.text = "领取红包"
            }
        }).apply { start() }
    }

    private fun open() {
        // With a context that is not an Activity, taps are ignored.
        val activity = config.context as? Activity ?: return
        if (isReady()) TimerRedPacketDialogActivity.start(activity, TimerRedPacketModel.fromTask(task!!))
    }

    override fun onEvent(event: Event?) {
        // Any other event type is ignored.
        if (event is TimerRedPacketCloseEvent) refresh()
    }
}
