/*
 * Holds one pay flag read from "paysdk_disabled". A null object, or a missing or non-boolean
 * value, keeps the previous value, initially false.
 */
package com.ss.union.game.sdk.common.service_config;

import android.support.annotation.Keep;

import com.ss.union.game.sdk.common.util.logger.Logger2;

import org.json.JSONObject;

@Keep
public class PayComponentConfig {
    public boolean paySdkDisabled;

    public void parse(JSONObject payJsonObject) {
        if (payJsonObject == null) {
            Logger2.d("payJsonObject is null");
            return;
        }
        paySdkDisabled = payJsonObject.optBoolean("paysdk_disabled", paySdkDisabled);
    }
}
