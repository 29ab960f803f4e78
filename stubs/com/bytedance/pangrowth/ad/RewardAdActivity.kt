// Stand-in for the Pangrowth SDK's full-screen reward video screen (not the vendor's code).
package com.bytedance.pangrowth.ad

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.RewardData
import com.bytedance.ug.sdk.luckycat.api.config.CarouselAdsConfig
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * A placeholder reward video ("AD" and a close mark). It reports 3 when shown (with its ecpm
 * info); then, the video having played, its grant (2 when more rewards may follow, else 8) and 5
 * (played through, may be ended early; in a carousel, after the carousel's ad interval, so the
 * next ad follows at that interval); 7 when closed, by the mark or by finishing the screen. A
 * carousel ad shows the carousel's reward.
 */
class RewardAdActivity : Activity() {
    class Show(val rit: String, val carousel: CarouselAdsConfig?, val callback: IRewardVideoAdCallback)

    private var show: Show? = null
    private var shown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = FrameLayout(this)
        root.setBackgroundColor(Color.DKGRAY)
        val reward = shows[intent.getIntExtra(KEY_ID, -1)]?.carousel?.rewardAmount ?: 0
        root.addView(TextView(this).apply { text = if (reward > 0) "AD\n+${reward}金币" else "AD"; textSize = 48f; setTextColor(Color.WHITE); gravity = Gravity.CENTER }, -1, -1)
        root.addView(TextView(this).apply {
            text = "关闭"
            setTextColor(Color.WHITE)
            setPadding(40, 40, 40, 40)
            setOnClickListener { finish() }
        }, FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.END))
        setContentView(root)
        show = shows.remove(intent.getIntExtra(KEY_ID, -1)) ?: return finish()
    }

    override fun onResume() {
        super.onResume()
        val s = show ?: return
        if (shown) return
        shown = true
        s.callback.onRewardSuccess(RewardData(3, ecpmInfo = JSONObject().put("rit", s.rit).put("ecpm", "0")))
        val main = android.os.Handler(mainLooper)
        main.post { s.callback.onRewardSuccess(RewardData(if (s.carousel != null) 2 else 8)) }
        main.postDelayed({ if (show === s) s.callback.onRewardSuccess(RewardData(5)) }, s.carousel?.adInterval ?: 0)
    }

    override fun finish() {
        super.finish()
        show?.callback?.onRewardSuccess(RewardData(7))
        show = null
    }

    companion object {
        const val KEY_ID = "ad_show_id"
        internal val shows = ConcurrentHashMap<Int, Show>()
        internal val ids = AtomicInteger()
    }
}
