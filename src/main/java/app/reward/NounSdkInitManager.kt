package app.reward

import android.app.Application
import android.os.SystemClock
import app.result.ResultCode
import app.settings.BootSettingsManager
import app.settings.ErrorCallback
import app.settings.SettingsManager
import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.api.NounSdkConfig
import com.alralin.nounsdk.api.Sdk
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPSdkConfig

/**
 * Runs the SDK init: settings, boot settings and the content SDK start. The result goes to the
 * listener once both the boot settings and the content SDK have answered; boot settings that
 * could not be fetched leave the cached ones in use and do not fail the init.
 */
object NounSdkInitManager {

    fun init(config: NounSdkConfig, listener: NounSDK.InitListener?) {
        val start = SystemClock.elapsedRealtime()
        if (config.params?.get("app_privacy_policy") == true) {
            NounSDK.initPrivacyConfirmTimeStamp = start
        }
        val app = config.context.applicationContext as Application
        var pending = 2
        var result: Pair<Boolean, String?> = false to null

        fun stepDone() {
            if (--pending > 0) return
            val (success, msg) = result
            val code = if (success) ResultCode.CODE_SUCCESS else ResultCode.CODE_SYSTEM_ERROR
            NounSDK.initAdStartWaitTimeStamp = SystemClock.elapsedRealtime()
            NounSDK.initAdFinishedTimeStamp = NounSDK.initAdStartWaitTimeStamp
            NounSdkReporter.reportInitResult(Sdk.SDK_VERSION_NAME, code, msg, SystemClock.elapsedRealtime() - start)
            NounSdkReporter.flushStartupEvents()
            listener?.onInitComplete(success, code, msg)
        }

        SettingsManager.init()
        BootSettingsManager.refresh(object : ErrorCallback {
            override fun onError(errorCode: Int, message: String) = stepDone()
            override fun onFailure() = stepDone()
        })
        DpSdkStarter.startSdk(app, config.settingsFileName, DPSdkConfig(), DPSdk.StartListener { success, msg ->
            result = success to msg
            stepDone()
        })
    }
}
