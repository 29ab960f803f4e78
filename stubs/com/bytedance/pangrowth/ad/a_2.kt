// Stand-in for the Pangrowth SDK's ad providers and reward tasks, one per ad SDK flavour (obfuscated names kept; not the vendor's code).
package com.bytedance.pangrowth.ad

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.pangrowth.reward.api.RewardConfig
import com.bytedance.ug.sdk.luckycat.api.callback.INativeExpressAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.RewardData
import com.bytedance.ug.sdk.luckycat.api.config.CarouselAdsConfig
import reward.RewardTask

/**
 * Every load answers with a placeholder ad, on the main thread; a reward video is shown on its own
 * screen, RewardAdActivity.
 */
abstract class a_2(val context: Context) {
    private val main = Handler(Looper.getMainLooper())

    /** Loads the ad ahead of showing it: success (code 0) once loaded. */
    fun loadRewardVideo(rit: String, callback: IRewardVideoAdCallback) {
        main.post { callback.onRewardSuccess(RewardData(0)) }
    }

    /** In an enabled [carousel] more rewards may follow the grant. */
    fun showRewardVideo(activity: Activity?, rit: String, carousel: CarouselAdsConfig?, callback: IRewardVideoAdCallback) {
        main.post {
            if (activity == null || activity.isFinishing) {
                callback.onRewardFail(-2, "no activity to show the ad", -2)
                return@post
            }
            val id = RewardAdActivity.ids.incrementAndGet()
            RewardAdActivity.shows[id] = RewardAdActivity.Show(rit, carousel, callback)
            activity.startActivity(Intent(activity, RewardAdActivity::class.java).putExtra(RewardAdActivity.KEY_ID, id))
        }
    }

    /** A solid "AD" view with a close mark; tapping the view is a click, the mark closes it. */
    fun showNativeExpressAd(activity: Activity, rit: String, width: Int, height: Int, callback: INativeExpressAdCallback) {
        main.post {
            val view = FrameLayout(activity)
            view.setBackgroundColor(Color.DKGRAY)
            view.addView(TextView(activity).apply { text = "AD"; setTextColor(Color.WHITE); gravity = Gravity.CENTER }, -1, -1)
            view.addView(TextView(activity).apply {
                text = "×"
                setTextColor(Color.WHITE)
                setOnClickListener { (view.parent as? android.view.ViewGroup)?.removeView(view); callback.onAdClosed() }
            }, FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.END))
            view.setOnClickListener { callback.onAdClick() }
            view.addOnAttachStateChangeListener(object : android.view.View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: android.view.View) = callback.onAdShow()
                override fun onViewDetachedFromWindow(v: android.view.View) {}
            })
            callback.onAdRendered(view, width.toFloat(), if (height > 0) height.toFloat() else width * 9 / 16f)
        }
    }
}

/** Mediation. */
class d_2(context: Context) : a_2(context)

/** Ohayoo. */
class f_2(context: Context) : a_2(context)

/** Open ad SDK. */
class h_2(context: Context) : a_2(context)

/** OPPO. */
class j_2(context: Context) : a_2(context)

/** A reward-video task for one position id, bound to the screen that last asked for it. */
abstract class RewardTaskBase(val posId: String, val config: RewardConfig?) : RewardTask {
    var context: Context? = null
        private set

    override fun bindContext(context: Context) {
        this.context = context
    }
}

class e_2(posId: String, config: RewardConfig?) : RewardTaskBase(posId, config)

class g_2(posId: String, config: RewardConfig?) : RewardTaskBase(posId, config)

class i_2(posId: String, config: RewardConfig?) : RewardTaskBase(posId, config)

class k_2(posId: String, config: RewardConfig?) : RewardTaskBase(posId, config)
