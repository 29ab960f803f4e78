/*
 * Wraps an ad's interaction callback in the base guard; failure logs name the ad.
 */
package com.ss.union.game.sdk.ad.wrapper;

import com.ss.union.game.sdk.ad.callback.InteractionCallbackWrapper;

public class SplashInteractionCallbackWrapperFactory extends InteractionCallbackWrapper {
    public SplashInteractionCallbackWrapperFactory(Object ad) {
        super(ad);
    }
}
