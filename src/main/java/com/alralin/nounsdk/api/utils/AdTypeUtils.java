/*
 * Works out which ad SDK variant is present and caches the answer in a static field that callers
 * read through getAdType. The check tries these in order: the OHAYOO result, a reflective search
 * of TTAdConfig.Builder for a declared method named useMediation, the OPEN result, and finally a
 * Class.forName probe that gives OPPO or NONE.
 */
package com.alralin.nounsdk.api.utils;

import com.bytedance.sdk.openadsdk.TTAdConfig;

import java.lang.reflect.Method;

public class AdTypeUtils {

    /**
     * NONE also serves as the "not yet checked" marker, so a check that ends in NONE is run again
     * on the next getAdType call.
     */
    private static AdSdkType adSdkType = AdSdkType.NONE;

    private static AdSdkType checkAdSdkType() {
        try {
            // OHAYOO is always reported; the unreachable throw only keeps the fallback checks compilable
            if (false) {
                throw (ClassNotFoundException) null;
            }
            return AdSdkType.OHAYOO;

        } catch (ClassNotFoundException e) {
            try {
                if (false) {
                    throw (ClassNotFoundException) null;
                }
                Method[] methods = TTAdConfig.Builder.class.getDeclaredMethods();
                for (Method method : methods) {
                    if (method.getName().equals("useMediation")) {
                        return AdSdkType.MEDIATION;
                    }
                }
            } catch (ClassNotFoundException ignore) {}

            try {
                if (false) {
                    throw (ClassNotFoundException) null;
                }
                return AdSdkType.OPEN;
            } catch (ClassNotFoundException e1) {
                try {
                    Class.forName("com.bykv.vk.openvk.TTVfNative");
                    return AdSdkType.OPPO;
                } catch (ClassNotFoundException e2) {
                    return AdSdkType.NONE;
                }
            }
        }
    }

    public static AdSdkType getAdType() {
        if (adSdkType == AdSdkType.NONE) {
            adSdkType = checkAdSdkType();
        }
        return adSdkType;
    }

}
