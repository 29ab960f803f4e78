/*
 * Holds three account-related disable flags read from a JSON object. parse keeps each flag's
 * current value when its key is absent, or is neither a boolean nor a true/false string.
 */
package com.ss.union.game.sdk.common.service_config;

import android.support.annotation.Keep;

import com.ss.union.game.sdk.common.util.logger.Logger2;

import org.json.JSONObject;

@Keep
public class AccountComponentConfig {
    public boolean accountDisabled;
    public boolean douYinLoginDisabled;
    public boolean mobileLoginDisabled;

    public void parse(JSONObject accountJsonObject) {
        if (accountJsonObject == null) {
            Logger2.d("accountJsonObject is null...");
            return;
        }
        // For example, {"account_disabled": true} sets only accountDisabled, and the other two
        // keep what an earlier parse left, initially false.
        accountDisabled = accountJsonObject.optBoolean("account_disabled", accountDisabled);
        douYinLoginDisabled = accountJsonObject.optBoolean("douyin_login_disabled", douYinLoginDisabled);
        mobileLoginDisabled = accountJsonObject.optBoolean("mobile_login_disabled", mobileLoginDisabled);
    }
}
