package initflow;

import com.ss.union.game.sdk.common.util.flow.FlowCallback;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.SDKVersion;
import com.ss.union.game.sdk.core.base.init.provider.SDKInitController;

/**
 * The end of the init flow. A step that fails reports the failure itself and stops the flow, so
 * reaching the end means every step finished: init succeeded.
 */
public class InitFlowCallback implements FlowCallback {
    @Override
    public void onFlowFinished() {
        SDKInitController.notifyInitSuccess(AppIdManager.lgAppID(), ConfigManager.AppConfig.appName(),
                ConfigManager.AppConfig.appChannel(), SDKVersion.LG_SDK_VERSION_NAME);
    }
}
