/*
 * Holds seven ad-related disable flags parsed from a JSON object. Each is false until a parse sets
 * it, and a null object leaves them all unchanged.
 */
package com.ss.union.game.sdk.common.service_config;

import android.support.annotation.Keep;

import com.ss.union.game.sdk.common.util.logger.Logger2;

import org.json.JSONObject;

@Keep
public class AdComponentConfig {
    public boolean groMoreDisabled;
    public boolean pangolinDisabled;
    public boolean baiDuMobDisabled;
    public boolean gdtMobDisabled;
    public boolean sigMobDisabled;
    public boolean unityDisabled;
    public boolean ksAdDisabled;

    public void parse(JSONObject adJsonObject) {
        if (adJsonObject == null) {
            Logger2.d("adJsonObject is null...");
            return;
        }
        // Falling back to the current value makes repeated parses cumulative. A later object
        // without "gromore_disabled" keeps the earlier setting, and the string "true" also counts
        // as true.
        groMoreDisabled = adJsonObject.optBoolean("gromore_disabled", groMoreDisabled);
        pangolinDisabled = adJsonObject.optBoolean("pangle_disabled", pangolinDisabled);
        baiDuMobDisabled = adJsonObject.optBoolean("baidumob_disabled", baiDuMobDisabled);
        gdtMobDisabled = adJsonObject.optBoolean("gdtmob_disabled", gdtMobDisabled);
        sigMobDisabled = adJsonObject.optBoolean("sigmob_disabled", sigMobDisabled);
        unityDisabled = adJsonObject.optBoolean("unity_disabled", unityDisabled);
        ksAdDisabled = adJsonObject.optBoolean("ksad_disabled", ksAdDisabled);
    }
}
