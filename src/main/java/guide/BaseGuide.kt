/*
 * Base for one guide step: keys of guides that must finish first, condition flag keys that must
 * all be true, a frequency, and a show action.
 */
package guide

import android.app.Activity

abstract class BaseGuide {

    val prerequisites: MutableList<String> = mutableListOf<String>()

//    前提条件不能是自己
    fun addPrerequisite(guideKey: String) {
        if (guideKey == this.guideKey) return

        prerequisites.add(guideKey)
    }

    val conditions:  MutableList<String> = mutableListOf<String>()

    abstract val frequency: GuideFrequency

    abstract val guideKey: String

    abstract fun show(activity: Activity, endCallback: GuideCallback)

}
