/*
 * Inherits the base wrapper's guard unchanged; failure logs name the given ad.
 */
package com.ss.union.game.sdk.ad.callback;

public class VideoCallbackWrapper extends InteractionCallbackWrapper {
    public VideoCallbackWrapper(Object ad) {
        super(ad);
    }
}
