/*
 * Returns the Context held by NounAppContextHolder's singleton instance.
 */
package core;

import android.content.Context;

import com.alralin.nounsdk.proguard.kt.NounAppContextHolder;

public class AppEnvironment {
    public static Context getContext() {
        return NounAppContextHolder.INSTANCE.getContext();
    }
}
