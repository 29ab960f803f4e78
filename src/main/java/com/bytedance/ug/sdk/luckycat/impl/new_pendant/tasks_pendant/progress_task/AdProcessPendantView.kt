/*
 * Abstract pendant that renders a progress task from a ProgressTaskModel. Each style getter maps
 * the model's three statuses (Available, NotEnough, End) to a title, background, color, alpha or
 * log status. Callers push a model through updateModel, which stores it before calling the parent
 * update. Clicks branch on the same status: End shows a daily-limit toast, Available calls
 * claimReward, and NotEnough either claims or calls showNeedMoreTip, depending on
 * isWatchAdRequired. Subclasses supply the reward request and the shortfall tip.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant.progress_task

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.LogHelper
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant.StatusPendantView
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.host.HostBridge
import com.alralin.nounsdk.proguard.task.ProgressTaskModel

abstract class AdProcessPendantView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : StatusPendantView(context, attrs) {
    /**
     * Private read-only view of the inherited animator, used only by shine.
     */
    private val animator2: ValueAnimator? get() = animator

    /**
     * Current task state; the getters that use !! expect updateModel to have set it, with a
     * non-null status, before they run.
     */
    var mModel: ProgressTaskModel? = null

    override fun shine() {
        // Only the claimable state animates.
        if (mModel?.status == ProgressTaskModel.Status.Available) {
            animator2?.start()
        }
    }

    override fun getTitle(): String {
        // NotEnough shows progress over target, for example progress 3 and target 5 gives "3/5".
        return when (mModel!!.status!!) {
            ProgressTaskModel.Status.Available -> {
                "立即领取"
            }
            ProgressTaskModel.Status.NotEnough -> {
                "${mModel!!.progress}/${mModel!!.target}"
            }
            ProgressTaskModel.Status.End -> {
                "明天再来"
            }
        }
    }

    override fun getTitleBackground(): Drawable {
        return when (mModel!!.status!!) {
            ProgressTaskModel.Status.Available -> {
                context.resources.getDrawable(R.drawable.alralin_pendant_bg_available)
            }
            ProgressTaskModel.Status.NotEnough -> {
                context.resources.getDrawable(R.drawable.alralin_pendant_bg_not_enough)
            }
            ProgressTaskModel.Status.End -> {
                context.resources.getDrawable(R.drawable.alralin_pendant_bg_end)
            }
        }
    }

    override fun getTitleColor(): Int {
        return when (mModel!!.status!!) {
            ProgressTaskModel.Status.Available -> {
                Color.parseColor("#EE342A")
            }
            ProgressTaskModel.Status.NotEnough -> {
                Color.parseColor("#C35C21")
            }
            ProgressTaskModel.Status.End -> {
                Color.WHITE
            }
        }
    }

    override fun getPendantStatus(): LogHelper.WidgetStatus {
        // Unlike the other getters, this one accepts a missing model or status and falls back to
        // normal.
        return when (mModel?.status) {
            ProgressTaskModel.Status.Available -> {
                LogHelper.WidgetStatus.receive
            }
            ProgressTaskModel.Status.NotEnough -> {
                LogHelper.WidgetStatus.ongoing
            }
            ProgressTaskModel.Status.End -> {
                LogHelper.WidgetStatus.done
            }
            else -> LogHelper.WidgetStatus.normal
        }
    }

    override fun refreshExtra() {
        // 不同状态的透明度
        if (mModel!!.status == ProgressTaskModel.Status.Available) {
            alpha = 1f
        } else {
            alpha = 0.7f
        }
    }

    override fun onPendantClick() {
        when (mModel?.status) {
            ProgressTaskModel.Status.End -> {
                Logger.d("AdProcessPendant", "onClick today exceed limit")
                // 每日可领N次，今日次数已用完～
                HostBridge.getInstance().showToast(
                    context,
                    "每日可领" + mModel!!.dailyLimit + "次，今日次数已用完～"
                )
            }
            ProgressTaskModel.Status.Available -> {
                Logger.d("AdProcessPendant", "onClick go reward")
                claimReward()
            }
            ProgressTaskModel.Status.NotEnough -> {
                Logger.d("AdProcessPendant", "onClick need more")
                // Subclasses that return true from isWatchAdRequired send even an unfinished task
                // to claimReward instead of the tip.
                if (isWatchAdRequired()) {
                    claimReward()
                } else {
                    showNeedMoreTip()
                }
            }
            else -> {
            }
        }
    }

    /**
     * Stores the model first so that the parent update, and any getters it calls, see the new
     * status.
     */
    open fun updateModel(model: ProgressTaskModel) {
        this.mModel = model
        super.update()
    }

    private var viewCache2: HashMap<Int?, View?>? = null
    /**
     * Looks up views by id lazily and creates the map on first use. A null lookup is stored, but a
     * null entry reads the same as a miss, so that id is searched again next time.
     */
    override fun findCachedView(id: Int): View? {
        var map = viewCache2
        if (map == null) {
            map = HashMap<Int?, View?>()
            viewCache2 = map
        }
        var view = map[id]
        if (view == null) {
            view = findViewById(id)
            map[id] = view
        }
        return view
    }

    open fun isWatchAdRequired(): Boolean {
        return false
    }

    /**
     * 领取奖励
     */
    abstract fun claimReward()

    /**
     * 差额提示，用户点击时触发
     */
    abstract fun showNeedMoreTip()
}
