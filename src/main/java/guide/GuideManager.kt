/*
 * Queues guides and, once start has been called, shows each one whose prerequisites, condition
 * flags and frequency allow it. Every finish reported through onGuideFinished, and every flag
 * change after start, triggers another pass, so a chain of guides unfolds as earlier ones end.
 */
package guide

import android.app.Activity
import android.os.Handler
import android.os.Looper

class GuideManager(val activity: Activity) : GuideCallback {

    private var started = false

    companion object {

        /**
         * Kept in the companion, so every manager in the process shares it; an EVERY_LAUNCH guide
         * therefore shows at most once per process.
         */
        private val dismissedGuides = mutableListOf<String>()

    }

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onGuideFinished(guide: BaseGuide) {

        if (guide.frequency == GuideFrequency.ONLY_ONCE)
            GuideSp.setGuideShown(guide.guideKey, true)

        showEligibleGuides()
    }

    private val pendingGuides: MutableList<BaseGuide> = mutableListOf()

    private val conditionFlags: HashMap<String, Boolean> = HashMap()

    fun addGuide(guide: BaseGuide): GuideManager {
        pendingGuides.add(guide)

        return this
    }


    fun start() {

        if (started) return

        started = true

        showEligibleGuides()
    }

    fun setConditionFlag(key: String, flag: Boolean) {
        conditionFlags[key] = flag
        if (started) showEligibleGuides()
    }

    private fun showEligibleGuides() {

        pendingGuides
            .filter { guide ->

                !dismissedGuides.contains(guide.guideKey) &&
                        guide.prerequisites.all { dismissedGuides.contains(it) || GuideSp.isGuideShown(it) } &&
                        guide.conditions.all { conditionFlags[it] == true } &&
                        isEligible(guide)
            }
            .forEach {

                if (dismissedGuides.contains(it.guideKey)) return@forEach

                // The key is recorded before show because show may finish synchronously and
                // re-enter this pass through onGuideFinished; the nested pass and the check above
                // then skip this guide.
                dismissedGuides.add(it.guideKey)

                it.show(activity,this)
            }

    }

    private fun isEligible(guide: BaseGuide): Boolean {
        return when (guide.frequency) {
            GuideFrequency.EVERY_LAUNCH -> !dismissedGuides.contains(guide.guideKey)
            GuideFrequency.ONLY_ONCE -> !GuideSp.isGuideShown(guide.guideKey)
        }


    }

}
