/*
 * Holds one core flag read from the "applog_disabled" key. A null object, or a missing or
 * non-boolean key, leaves the previous value, initially false.
 */
package com.ss.union.game.sdk.common.service_config;

import android.support.annotation.Keep;

import com.ss.union.game.sdk.common.util.logger.Logger2;

import org.json.JSONObject;

@Keep
public class CoreComponentConfig {
    public boolean appLogDisabled;

    public void parse(JSONObject coreJsonObject) {
        if (coreJsonObject == null) {
            Logger2.d("coreJsonObject is null");
            return;
        }
        appLogDisabled = coreJsonObject.optBoolean("applog_disabled", appLogDisabled);
    }
}
