/*
 * Passes SDK configuration and the optional init listener straight to NounSdkInitManager.
 */
package app.reward

import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.api.NounSdkConfig

object NounSdkInitializer {
    fun init(config: NounSdkConfig, listener: NounSDK.InitListener?) {
        NounSdkInitManager.init(config, listener)
    }
}
