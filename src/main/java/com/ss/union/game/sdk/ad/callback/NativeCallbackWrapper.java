/*
 * Same guarding as InteractionCallbackWrapper; failure logs name the ad given.
 */
package com.ss.union.game.sdk.ad.callback;

public class NativeCallbackWrapper extends InteractionCallbackWrapper {
    public NativeCallbackWrapper(Object ad) {
        super(ad);
    }
}
