/*
 * Holds one push flag read from "pushsdk_disabled". A null object, or a missing or non-boolean
 * value, keeps the previous value, initially false.
 */
package com.ss.union.game.sdk.common.service_config;

import android.support.annotation.Keep;

import com.ss.union.game.sdk.common.util.logger.Logger2;

import org.json.JSONObject;

@Keep
public class PushComponentConfig {
    public boolean pushSdkDisabled;

    public void parse(JSONObject pushJsonObject) {
        if (pushJsonObject == null) {
            Logger2.d("pushJsonObject is null...");
            return;
        }
        pushSdkDisabled = pushJsonObject.optBoolean("pushsdk_disabled", pushSdkDisabled);
    }
}
