package com.alralin.nounsdk.proguard.adutil;

import android.text.TextUtils;

public class AdTypeUtils {
    /**
     * A draw ad is an express (template) ad when only the content SDK's code id is set; a custom
     * native code id makes it a native ad.
     */
    public static boolean isExpressAd(String dpCodeId, String customCodeId) {
        return TextUtils.isEmpty(customCodeId) && !TextUtils.isEmpty(dpCodeId);
    }
}
