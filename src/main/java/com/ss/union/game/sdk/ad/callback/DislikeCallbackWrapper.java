/*
 * Adds nothing to the base wrapper; failure logs name the ad given.
 */
package com.ss.union.game.sdk.ad.callback;

public class DislikeCallbackWrapper extends InteractionCallbackWrapper {
    public DislikeCallbackWrapper(Object ad) {
        super(ad);
    }
}
