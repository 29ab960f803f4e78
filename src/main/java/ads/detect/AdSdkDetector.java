/*
 * Reports which ad integration variant is present by running an ordered chain of class and method
 * checks and caching the first result other than NONE. getType is the entry point, and detectType
 * runs the checks in a fixed order. The first check that succeeds supplies the a_2 constant that
 * is returned, and NONE is the fallback.
 */
package ads.detect;

import com.bytedance.sdk.openadsdk.TTAdConfig;

import java.lang.reflect.Method;

public class AdSdkDetector {

    /**
     * Starts as NONE, which getType treats as not yet detected, so a NONE result from detection is
     * computed again on the next call instead of being kept.
     */
    private static com.bytedance.pangrowth.reward.utils.a_2 cachedType = com.bytedance.pangrowth.reward.utils.a_2.NONE;

    public static com.bytedance.pangrowth.reward.utils.a_2 getType() {

        if (cachedType == com.bytedance.pangrowth.reward.utils.a_2.NONE) {
            cachedType = detectType();
        }

        return cachedType;
    }

    private static com.bytedance.pangrowth.reward.utils.a_2 detectType() {
        // The class checks are resolved at build time; the catch blocks only keep the fallback chain.
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            return com.bytedance.pangrowth.reward.utils.a_2.OHAYOO;
        } catch (ClassNotFoundException e) {
            // ignore
        }

        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // Scans the builder's declared methods for one named useMediation; only the name
            // matters, and parameters and overloads are ignored.
            Method[] methods = TTAdConfig.Builder.class.getDeclaredMethods();

            for (Method method : methods) {
                if (method.getName().equals("useMediation")) {
                    return com.bytedance.pangrowth.reward.utils.a_2.MEDIATION;
                }
            }
        } catch (ClassNotFoundException e) {
            // ignore
        }

        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            return com.bytedance.pangrowth.reward.utils.a_2.OPEN;
        } catch (ClassNotFoundException e) {
            // ignore
        }

        try {
            // Loads the class by name at run time, so an absent class raises
            // ClassNotFoundException and control falls through to NONE.
            Class.forName("com.bykv.vk.openvk.TTVfNative");
            return com.bytedance.pangrowth.reward.utils.a_2.OPPO;
        } catch (ClassNotFoundException e) {
            // ignore
        }

        return com.bytedance.pangrowth.reward.utils.a_2.NONE;
    }
}
