/*
 * Notified when a guide ends, so further eligible guides can be shown.
 */
package guide

interface GuideCallback {

    fun onGuideFinished(guide: BaseGuide)

}
