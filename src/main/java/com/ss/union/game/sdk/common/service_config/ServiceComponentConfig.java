/*
 * Holds three service-component disable flags read from a JSON object. A null object leaves all
 * three unchanged.
 */
package com.ss.union.game.sdk.common.service_config;

import android.support.annotation.Keep;

import com.ss.union.game.sdk.common.util.logger.Logger2;

import org.json.JSONObject;

@Keep
public class ServiceComponentConfig {
    public boolean cgSdkDisabled;
    public boolean gpSdkDisabled;
    public boolean apmDisabled;

    public void parse(JSONObject serviceJsonObject) {
        if (serviceJsonObject == null) {
            Logger2.d("serviceJsonObject is null...");
            return;
        }
        // A key that is missing or not boolean-like keeps the field's current value. For example,
        // {"apm_disabled": true} changes only apmDisabled.
        cgSdkDisabled = serviceJsonObject.optBoolean("cgsdk_disabled", cgSdkDisabled);
        gpSdkDisabled = serviceJsonObject.optBoolean("gpsdk_disabled", gpSdkDisabled);
        apmDisabled = serviceJsonObject.optBoolean("apm_disabled", apmDisabled);
    }
}
