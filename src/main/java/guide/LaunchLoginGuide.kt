/*
 * Shows the login guide dialog on each launch, picking its style from cached boot settings, and
 * reports the guide finished whether login succeeds or fails.
 */
package guide

import android.app.Activity
import app.settings.BootSettingsManager
import com.alralin.nounsdk.core.login.guide.GuideDialogHelper
import com.alralin.nounsdk.core.login.guide.GuideStyle
import login.LoginCallback
import app.user.UserInfo2

class LaunchLoginGuide : BaseGuide() {

    override val frequency: GuideFrequency = GuideFrequency.EVERY_LAUNCH

    override val guideKey: String = "LaunchLoginGuide"

    /**
     * Success and error both end the guide, so GuideManager moves on either way.
     */
    class LoginGuideListener(
        private val endCallback: GuideCallback,
        private val guide: LaunchLoginGuide
    ) : LoginCallback {

        override fun onSuccess(userInfo: UserInfo2) {
            endCallback.onGuideFinished(guide)
        }

        override fun onError(errorCode: Int, msg: String) {
            endCallback.onGuideFinished(guide)
        }

    }

    override fun show(activity: Activity, endCallback: GuideCallback) {

        val settingsManager = BootSettingsManager

        // appType 1 defaults to RED_PACKET and any other value to IAAP. A non-empty
        // launchLoginStyle then overrides this: for example, appType 1 with "normal" yields IAAP,
        // and an unknown value also yields IAAP.
        var style = if (settingsManager.cachedConfig.appType == 1) GuideStyle.RED_PACKET
        else GuideStyle.IAAP

        if (settingsManager.cachedConfig.appConfig.launchLoginStyle.isNotEmpty()) {

            when (settingsManager.cachedConfig.appConfig.launchLoginStyle) {

                "normal" -> {
                    style = GuideStyle.IAAP
                }

                "withdraw" -> {
                    style = GuideStyle.WITHDRAW
                }

                "none" -> {//不显示

                    // Finishing synchronously lets the manager continue at once without showing
                    // any dialog.
                    endCallback.onGuideFinished(this)

                    return
                }

                "red_packet" -> {
                    style = GuideStyle.RED_PACKET
                }

                else -> {
                    style = GuideStyle.IAAP
                }
            }

        }

        // The listener carries endCallback, so the dialog's login result ends this guide.
        GuideDialogHelper.show(
            activity = activity,
            style = style,
            listener = LoginGuideListener(endCallback, this),
            description = "launch"
        )

    }


}
