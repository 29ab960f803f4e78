/*
 * Initializes and starts the DP SDK with settings merged across starts and extra log parameters,
 * then relays the start result to the caller.
 */
package app.reward

import android.app.Application
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPSdkConfig
import com.alralin.nounsdk.api.Sdk
import com.alralin.nounsdk.api.utils.NounLogger
import com.alralin.nounsdk.api.utils.NounSdkUtils

object DpSdkStarter {

    // Kept across starts; every config's internal settings are merged into it
    val sharedSettings = HashMap<String, Any>()

    /**
     * Keys from this config overwrite earlier ones and the config then points at the shared map;
     * for example, a first start with {a=1} and a second with {b=2} leave the second seeing {a=1,
     * b=2}.
     */
    fun startSdk(application: Application, configName: String, config: DPSdkConfig, callback: DPSdk.StartListener) {
        config.internalSettings?.let { sharedSettings.putAll(it) }
        config.internalSettings = sharedSettings

        config.setLogParamsProvider {
            val params = HashMap<String, Any>()
            params["alralin_noun_api_version_code"] = Sdk.SDK_VERSION_CODE
            params["alralin_noun_api_version_name"] = Sdk.SDK_VERSION_NAME
            params["alralin_noun_version_code"] = 1042
            params["alralin_noun_version_name"] = "1.0.4.2"
            params["is_androidx"] = if (NounSdkUtils.isAndroidX()) 1 else 0
            params["is_plugin"] = if (NounSdkUtils.isRunningPlugin()) 1 else 0
            params
        }

        // init has to run before start, which reports back through notifyStartResult.
        DPSdk.init(application, configName, config)
        DPSdk.start { success, msg -> notifyStartResult(callback, success, msg) }
    }

    private fun notifyStartResult(callback: DPSdk.StartListener, success: Boolean, msg: String?) {
        NounLogger.e("start result=$success, msg=$msg")
        callback.onStartComplete(success, msg)
    }
}
