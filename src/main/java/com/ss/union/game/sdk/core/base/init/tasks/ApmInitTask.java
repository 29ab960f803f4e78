/*
 * Copies the SDK's common parameters into a local map, logs a notice when the service config
 * disables APM, and then finishes the step synchronously.
 */
package com.ss.union.game.sdk.core.base.init.tasks;

import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.common.util.flow.FlowTask;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.utils.LGSDKParam;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

import java.util.HashMap;
import java.util.Map;

public class ApmInitTask extends FlowTask {
    @Override
    public void execute() {
        ConfigManager.AppConfig.appChannel();
        Map<String, Object> services = new HashMap<>();

        // Any exception while reading the common parameters is swallowed, so this step always
        // reaches finish().
        try {
            Map<String, String> commonParamsMap = LGSDKParam.commonParam();
            if (commonParamsMap != null && commonParamsMap.size() > 0) {
                for (Map.Entry<String, String> stringStringEntry : commonParamsMap.entrySet()) {
                    // Null entries are skipped, and duplicate keys cannot occur because the source
                    // is itself a map.
                    if (stringStringEntry != null) {
                        services.put(stringStringEntry.getKey(), stringStringEntry.getValue());
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        // The disabled flag only adds a log line; finish() below runs either way.
        if(SdkServiceConfig.getDefault().serviceComponentConfig.apmDisabled){
            LogCoreUtils.log("code = 200004---msg = 线上关闭APM");
        }

        finish();
    }

    @Override
    public String toString() {
        return "ApmInit";
    }
}
